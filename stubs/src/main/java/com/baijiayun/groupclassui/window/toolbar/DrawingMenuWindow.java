// Stand-in for the small-group kit's drawing option popups (not served): entries of one kind (widths,
// shapes) followed by the colours, one of each checked.
package com.baijiayun.groupclassui.window.toolbar;

import android.content.Context;

import com.baijiayun.groupclassui.global.IRouter;
import com.baijiayun.liveuibase.widgets.popupwindow.BaseAutoArrangePopupWindow;

import kotlin.Unit;

abstract class DrawingMenuWindow extends BaseAutoArrangePopupWindow {
    private static final String[] COLORS = {"黑", "白", "红", "黄", "绿", "蓝", "紫"};
    protected final IRouter router;
    private final String[] entries;
    private int checkedIndex;
    private int checkedColorIndex;

    DrawingMenuWindow(Context context, IRouter router, String... entries) {
        super(context);
        this.router = router;
        this.entries = entries;
        rebuild();
    }

    public void checkedIndex(int index) {
        checkedIndex = index;
        rebuild();
    }

    public void checkedColorIndex(int index) {
        checkedColorIndex = index;
        rebuild();
    }

    private void rebuild() {
        ResSet[] sets = new ResSet[entries.length + COLORS.length];
        for (int i = 0; i < sets.length; i++) {
            int index = i;
            boolean isEntry = i < entries.length;
            String text = isEntry ? entries[i] : COLORS[i - entries.length];
            boolean checked = isEntry ? checkedIndex == i : checkedColorIndex == i - entries.length;
            sets[i] = new ResSet(null, checked ? "[" + text + "]" : text, () -> {
                if (isEntry) checkedIndex(index);
                else checkedColorIndex(index - entries.length);
                return Unit.INSTANCE;
            });
        }
        setResSets(sets);
        createView();
    }
}
