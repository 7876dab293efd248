// Stand-in for the live SDK's room-entry settings (not served): the watermark.
package com.baijiayun.livecore.models.launch;

import java.io.Serializable;

public class LPEnterRoomNative {
    public static class LPWaterMark implements Serializable {
        public int pos;
        public String url;
    }
}
