// Stand-in for the SDK utilities' screen helpers (not served): device class, orientation and size.
package com.baijiayun.bjyutils.screen;

import android.content.Context;
import android.content.res.Configuration;

public class DisplayUtils {
    /**
     * A pad is a device whose shorter side is at least 600dp.
     */
    public static boolean isPad(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public static int getScreenWidthPixels(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
