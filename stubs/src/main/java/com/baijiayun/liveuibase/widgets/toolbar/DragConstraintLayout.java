// Stand-in for the UI kit's draggable toolbar layout (not served): a plain ConstraintLayout.
package com.baijiayun.liveuibase.widgets.toolbar;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

public class DragConstraintLayout extends ConstraintLayout {
    public DragConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
