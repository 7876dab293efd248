// Stand-in for the SDK utils' screen helpers (not served).
package com.baijiayun.bjyutils.screen;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.View;

public class DisplayUtils {
    public static final Double ASPECT_RATIO_16_10 = 16.0 / 10;
    public static final Double ASPECT_RATIO_16_9 = 16.0 / 9;

    public static boolean isPad(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public static int getScreenWidthPixels(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The long side over the short side of the screen.
     */
    public static double getScreenAspectRatio(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
        int shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
        return shortSide == 0 ? 0 : (double) longSide / shortSide;
    }

    /**
     * Screens no wider than 16:9 count as small aspect ratios.
     */
    public static boolean isAspectRatioSmall(Context context) {
        return getScreenAspectRatio(context) <= ASPECT_RATIO_16_9;
    }

    public static int getScreenHeightPixels(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The size a view asks for before it is laid out: {width, height}.
     */
    public static int[] getUnDisplayViewSize(View view) {
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(unspecified, unspecified);
        return new int[]{view.getMeasuredWidth(), view.getMeasuredHeight()};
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
