// Stand-in for the small-group kit's shape popup (not served).
package com.baijiayun.groupclassui.window.toolbar;

import android.content.Context;

import com.baijiayun.groupclassui.global.IRouter;

public class GraphMenuWindow extends DrawingMenuWindow {
    public GraphMenuWindow(Context context, IRouter router) {
        super(context, router, "直线", "矩形", "圆形");
    }
}
