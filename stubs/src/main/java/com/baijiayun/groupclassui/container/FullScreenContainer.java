// Stand-in for the small-group kit's full-screen area (not served): a window shown full screen, with
// its own toolbar attached while it is.
package com.baijiayun.groupclassui.container;

import android.content.Context;
import android.util.AttributeSet;

import com.baijiayun.groupclassui.widget.DragRelativeLayout;
import com.baijiayun.groupclassui.window.toolbar.ToolbarWindow;

public class FullScreenContainer extends DragRelativeLayout {
    private final ToolbarWindow toolbarWindow;

    public FullScreenContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        toolbarWindow = new ToolbarWindow(context, true);
    }

    public ToolbarWindow getToolBarWindow() {
        return toolbarWindow;
    }

    public void addToolbarWindow() {
        if (toolbarWindow.getParentViewGroup() == null) {
            addView(toolbarWindow.getView());
        }
    }
}
