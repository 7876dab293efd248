// Stand-in for the small-group kit's pen or marker width popup (not served).
package com.baijiayun.groupclassui.window.toolbar;

import android.content.Context;

import com.baijiayun.groupclassui.global.IRouter;

public class DrawWidthSettingWindow extends DrawingMenuWindow {
    public DrawWidthSettingWindow(boolean isMarker, Context context, IRouter router) {
        super(context, router, isMarker ? new String[]{"8", "12", "16"} : new String[]{"2", "4", "6"});
    }
}
