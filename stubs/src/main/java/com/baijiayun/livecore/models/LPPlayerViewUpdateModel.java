// Stand-in for the live SDK's player view update (not served): video windows placed on the blackboard.
package com.baijiayun.livecore.models;

import com.baijiayun.livebase.context.LPConstants;

import java.util.Set;

public class LPPlayerViewUpdateModel {
    public LPConstants.LPPlayerAction action;
    public String mediaId;
    public String id;
    public Set<PlayerPosition> all;

    public static class PlayerPosition {
        public String id;
        public String mediaId;
        public String width;
        public String height;
        public String x;
        public String y;
        public int max;
    }
}
