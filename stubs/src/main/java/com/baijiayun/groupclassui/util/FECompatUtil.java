// Stand-in for the small-group kit's cross-client id helper (not served).
package com.baijiayun.groupclassui.util;

public class FECompatUtil {
    /**
     * The loopback room gives every client the same media ids, so the id stays as it is.
     */
    public static String getIOSMediaIdFromMediaId(String mediaId) {
        return mediaId;
    }
}
