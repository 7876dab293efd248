// Stand-in for the live SDK's room-entry settings (not served): the watermark and the room info.
package com.baijiayun.livecore.models.launch;

import java.io.Serializable;

public class LPEnterRoomNative {
    public static class LPWaterMark implements Serializable {
        public int pos;
        public String url;
    }

    /** What the room answers on entry. */
    public static class LPRoomInfo {
        public long roomId;
        public boolean audition;
        public boolean enableMultiWhiteboard;
        public boolean disableOverTeacherMaxPage;
    }
}
