// Stand-in for the small-group kit's menu area (not served): where the toolbar and its edit views sit.
package com.baijiayun.groupclassui.container;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MenuContainer extends FrameLayout {
    public MenuContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
