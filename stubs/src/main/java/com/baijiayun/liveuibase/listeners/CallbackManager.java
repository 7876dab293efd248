// Stand-in for the live UI kit's CallbackManager (not served): the listeners the app hands the rooms.
package com.baijiayun.liveuibase.listeners;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.liveuibase.R;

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

    // ---- For the phone-as-camera screen: login conflicts ----

    private OnEnterRoomConflictListener enterRoomConflictListener;

    /** Asked when the same user entered the room elsewhere; exit() closes the screen that was pushed out. */
    public interface OnEnterRoomConflictListener {
        void onConflict(Context context, LPConstants.LPEndType endType, LPRoomListener.LPRoomExitCallback callback);
    }

    public OnEnterRoomConflictListener getEnterRoomConflictListener() {
        return enterRoomConflictListener;
    }

    /**
     * Unless the app set its own, a conflict is told in a dialog over the screen, whose button exits.
     */
    public void addDefaultLoginConflictCallback(Activity activity) {
        if (enterRoomConflictListener != null) return;
        enterRoomConflictListener = (context, endType, callback) -> {
            AlertDialog dialog = new AlertDialog.Builder(context)
                    .setMessage(context.getString(R.string.ascamera_login_conflict, endType.name()))
                    .setPositiveButton(R.string.base_live_confirm, (d, which) -> {
                        d.dismiss();
                        callback.exit();
                    })
                    .create();
            dialog.setCancelable(false);
            dialog.show();
        };
    }
}
