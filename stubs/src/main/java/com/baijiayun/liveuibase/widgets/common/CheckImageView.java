// Stand-in for the UI kit's checkable image button (not served): a plain image view.
package com.baijiayun.liveuibase.widgets.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CheckImageView extends ImageView {
    public CheckImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
