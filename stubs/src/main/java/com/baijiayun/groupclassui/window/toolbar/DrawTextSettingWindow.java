// Stand-in for the small-group kit's text size popup (not served).
package com.baijiayun.groupclassui.window.toolbar;

import android.content.Context;

import com.baijiayun.groupclassui.global.IRouter;

public class DrawTextSettingWindow extends DrawingMenuWindow {
    public DrawTextSettingWindow(Context context, IRouter router) {
        super(context, router, "小", "中", "大");
    }
}
