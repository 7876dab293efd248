// Stand-in for the live SDK's award message (not served): an award given in the room and everyone's awards so far.
package com.baijiayun.livecore.models;

import java.util.List;
import java.util.Map;

public class LPInteractionAwardModel {
    public AwardValue value;

    public static class AwardValue {
        /**
         * The award given (e.g. "praise") and the numbers of the users who got it.
         */
        public String key;
        public List<String> userNumbers;
        /**
         * Every user's awards so far, by user number.
         */
        public Map<String, LPAwardUserInfo> recordAward;
    }
}
