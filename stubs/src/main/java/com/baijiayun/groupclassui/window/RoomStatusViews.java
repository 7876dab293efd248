// Helper of the small-group kit's stand-in views (not an SDK class): a view listens to the room screen's
// room status while it is attached, and is told the room is inactive when it is detached.
package com.baijiayun.groupclassui.window;

import android.view.View;

import com.baijiayun.groupclassui.global.RouterListener;

public final class RoomStatusViews {
    private RoomStatusViews() {
    }

    public static <V extends View & IRoomStatusListener> void listenWhileAttached(V view) {
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                ((RouterListener) v.getContext()).addRoomStatusListener(view);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                ((RouterListener) v.getContext()).removeRoomStatusListener(view);
                view.onRoomStatusChange(false);
            }
        });
    }
}
