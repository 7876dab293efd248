// Stand-in for the small-group kit's draggable layout (not served): tells its listener when a touch
// starts on it.
package com.baijiayun.groupclassui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class DragRelativeLayout extends RelativeLayout {
    private OnUpdateLayoutParamsListener listener;

    public DragRelativeLayout(Context context) {
        super(context);
    }

    public DragRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnUpdateLayoutParamsListener(OnUpdateLayoutParamsListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && listener != null) {
            listener.onActionDown();
        }
        return super.onInterceptTouchEvent(ev);
    }

    public interface OnUpdateLayoutParamsListener {
        void onActionDown();

        void onUpdateLayoutParams(int x, int y, int width, int height);
    }
}
