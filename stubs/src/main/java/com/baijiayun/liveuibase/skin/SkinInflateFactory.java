// Stand-in for the UI kit's skin factory (not served): holds the room's theme for the views inflated
// after it; the views themselves are made by the inflater as usual.
package com.baijiayun.liveuibase.skin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.baijiayun.livebase.utils.ThemeDataUtil;

public class SkinInflateFactory implements LayoutInflater.Factory2 {
    private ThemeDataUtil.ThemeConfig themeConfig;

    public void updateTheme(ThemeDataUtil.ThemeConfig themeConfig) {
        this.themeConfig = themeConfig;
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return null;
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return null;
    }
}
