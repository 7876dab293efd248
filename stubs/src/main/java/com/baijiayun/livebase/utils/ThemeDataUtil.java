// Stand-in for the SDK's theme data (not served): the room's theme colour, used for themed colours.
package com.baijiayun.livebase.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;

public class ThemeDataUtil {
    private static final int DEFAULT_COLOR = 0xFF1795FF;
    private static ThemeConfig themeConfig;

    public static void initThemeConfig(String customColor) {
        ThemeConfig config = new ThemeConfig();
        try {
            config.customColor = customColor == null ? null : Color.parseColor(customColor);
        } catch (IllegalArgumentException e) {
            config.customColor = null;
        }
        themeConfig = config;
    }

    public static ThemeConfig getThemeConfig() {
        return themeConfig;
    }

    public static void clearConfig() {
        themeConfig = null;
    }

    /**
     * The context theme's value of the attribute; without one, the room's colour or the default.
     */
    public static int getColorFromThemeConfigByAttrId(Context context, int attrId) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(attrId, value, true)
                && value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return value.data;
        }
        return themeConfig != null && themeConfig.customColor != null ? themeConfig.customColor : DEFAULT_COLOR;
    }

    /**
     * The background of a kit window: the theme's window colour with rounded corners.
     */
    public static Drawable getCommonWindowBg(Context context) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(getColorFromThemeConfigByAttrId(context, com.baijiayun.liveuibase.R.attr.base_theme_window_bg_color));
        drawable.setCornerRadius(8 * context.getResources().getDisplayMetrics().density);
        return drawable;
    }

    public static class ThemeConfig {
        public Integer customColor;
    }
}
