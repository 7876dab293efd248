// Stand-in for the live UI kit's CallbackManager (not served): the listeners the app hands the rooms.
package com.baijiayun.liveuibase.listeners;

import android.content.Context;

import com.baijiayun.liveuibase.listeners.share.LPShareListener;

/**
 * One instance holding the share and exit listeners; the room activities call them.
 */
public class CallbackManager {
    private static final CallbackManager INSTANCE = new CallbackManager();

    private LPShareListener shareListener;
    private OnExitListener exitListener;

    /** Asked when the user leaves a room; the room goes on with exit() or stays with cancel(). */
    public interface OnExitListener {
        void onRoomExit(Context context, ExitCallback callback);
    }

    public interface ExitCallback {
        void exit();

        void cancel();
    }

    public static CallbackManager getInstance() {
        return INSTANCE;
    }

    public void setShareListener(LPShareListener shareListener) {
        this.shareListener = shareListener;
    }

    public LPShareListener getShareListener() {
        return shareListener;
    }

    public void setExitListener(OnExitListener exitListener) {
        this.exitListener = exitListener;
    }

    public OnExitListener getExitListener() {
        return exitListener;
    }
}
