// Stand-in for the player SDK's video item (not served): its watermark.
package com.baijiayun.videoplayer.bean;

import com.baijiayun.livebase.context.LPConstants;

import java.io.Serializable;

public class VideoItem implements Serializable {
    public static class WaterMark implements Serializable {
        public LPConstants.LPPosition pos;
        public String url;
    }
}
