// Stand-in for the live SDK's theme helper (not served): colours and backgrounds from the context's theme.
package com.baijiayun.livebase.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;

import com.baijiayun.liveuibase.R;

public class ThemeDataUtil {
    /**
     * The colour the context's theme gives the attribute; 0 (transparent) when the theme has none.
     */
    public static int getColorFromThemeConfigByAttrId(Context context, int attrId) {
        TypedValue value = new TypedValue();
        if (!context.getTheme().resolveAttribute(attrId, value, true)) return 0;
        return value.data;
    }

    /**
     * The background of a kit window: the theme's window colour with rounded corners.
     */
    public static Drawable getCommonWindowBg(Context context) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(getColorFromThemeConfigByAttrId(context, R.attr.base_theme_window_bg_color));
        drawable.setCornerRadius(8 * context.getResources().getDisplayMetrics().density);
        return drawable;
    }
}
