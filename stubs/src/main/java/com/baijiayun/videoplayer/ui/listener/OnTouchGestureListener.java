// Stand-in for the player UI SDK's gesture listener (not served): the gestures a component gets.
package com.baijiayun.videoplayer.ui.listener;

import android.view.MotionEvent;

public interface OnTouchGestureListener {
    void onDown(MotionEvent e);

    void onSingleTapUp(MotionEvent e);

    void onDoubleTap(MotionEvent e);

    void onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

    void onEndGesture();

    void duringComponentTouch(boolean isDuringTouch);
}
