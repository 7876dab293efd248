// Stand-in for the SDK's theme data (not served): the room's theme colour, used for themed colours.
package com.baijiayun.livebase.utils;

import android.content.Context;
import android.graphics.Color;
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

    public static class ThemeConfig {
        public Integer customColor;
    }
}
