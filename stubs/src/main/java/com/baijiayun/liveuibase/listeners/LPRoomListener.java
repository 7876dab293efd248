// Stand-in for the UI kit's room listener types (not served): the answer a screen gets when asked to leave.
package com.baijiayun.liveuibase.listeners;

public interface LPRoomListener {
    interface LPRoomExitCallback {
        void exit();

        void cancel();
    }
}
