/*
 * Combines a horse-lamp object with the one in the player config and returns it ready to show, or
 * null when neither exists or the result is disabled. A non-empty value from the config always
 * wins, and empty colors get default strings.
 */
package com.baijiayun.videoplayer.ui.utils;

import android.text.TextUtils;

import com.baijiayun.livebase.models.LPHorseLamp;
import com.baijiayun.videoplayer.ui.bean.VideoPlayerConfig;

public class PBUIUtils {

    /**
     * check Horselamp
     */
    public static LPHorseLamp checkHorseLampConfig(LPHorseLamp horseLamp, VideoPlayerConfig videoPlayerConfig) {

        // videoPlayerConfig must not be null. When the passed lamp is null, the config's own
        // instance is adopted, so the color defaults below are written into the config object
        // itself.
        if (null != videoPlayerConfig.horseLamp && !TextUtils.isEmpty(videoPlayerConfig.horseLamp.value)) {
            // 赋值
            if (null != horseLamp) {
                horseLamp.value = videoPlayerConfig.horseLamp.value;
            } else {
                horseLamp = videoPlayerConfig.horseLamp;
            }

        }

        if (horseLamp == null) {
            return null;
        }

        if (isHorseLampDisable(horseLamp)) {
            return null;
        }

        if (TextUtils.isEmpty(horseLamp.color)) {
            horseLamp.color = "#000000";
        }
        if (TextUtils.isEmpty(horseLamp.backgroundColor)) {
            horseLamp.backgroundColor = "#090300";
        }
        return horseLamp;
    }

    private static boolean isHorseLampDisable(LPHorseLamp horseLamp) {
        // A type of 0 counts as disabled even when a value is set.
        return (horseLamp == null || TextUtils.isEmpty(horseLamp.value) || horseLamp.type == 0);
    }
}
