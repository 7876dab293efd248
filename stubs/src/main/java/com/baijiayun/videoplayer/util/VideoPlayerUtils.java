// Stand-in for the player SDK's helpers (not served): the label of a definition.
package com.baijiayun.videoplayer.util;

import android.content.Context;

import com.baijiayun.constant.VideoDefinition;

public class VideoPlayerUtils {
    public static String getDefinitionInString(Context context, VideoDefinition definition) {
        if (definition == null) return null;
        switch (definition) {
            case _1080P:
                return "1080P";
            case _720P:
                return "720P";
            case SHD:
                return "超清";
            case HD:
                return "高清";
            case SD:
                return "标清";
            default:
                return "音频";
        }
    }
}
