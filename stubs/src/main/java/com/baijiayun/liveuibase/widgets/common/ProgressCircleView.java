// Stand-in for the UI kit's circular progress view (not served): a plain view.
package com.baijiayun.liveuibase.widgets.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ProgressCircleView extends View {
    public ProgressCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
