// Stand-in for the SDK utils' screen helpers (not served).
package com.baijiayun.bjyutils.screen;

import android.content.Context;
import android.util.DisplayMetrics;

public class DisplayUtils {
    /**
     * A tablet: its smaller side is at least 600dp.
     */
    public static boolean isPad(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /**
     * The screen is longer than 16:9.
     */
    public static boolean isAspectRatioLarge(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        long longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
        long shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
        return longSide * 9 > shortSide * 16;
    }
}
