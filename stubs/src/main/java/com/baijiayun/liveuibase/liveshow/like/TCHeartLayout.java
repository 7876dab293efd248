// Stand-in for the UI kit's floating-hearts layout (not served): a plain FrameLayout.
package com.baijiayun.liveuibase.liveshow.like;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TCHeartLayout extends FrameLayout {
    public TCHeartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
