/*
 * Runs the room's lifecycle for its subclasses. onCreate lays out the views first, then enters the
 * room with this activity as status listener, so launch and living callbacks arrive here. A launch
 * error shows a toast and closes the screen, while an error during the live session only shows a
 * toast. When the room quits, the screen closes unless it is already finishing. onDestroy quits
 * the room, tying the room to the screen's life.
 */
package com.baijiayun.live.ui;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.baijiayun.livebase.context.LPError;
import com.baijiayun.livebase.models.LPJoinCodeEnterRoomModel;
import com.baijiayun.livebase.models.LPSignEnterRoomModel;
import com.baijiayun.livecore.LiveSDK;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.listener.LPRoomStatusListener;
import com.baijiayun.liveuibase.listeners.CallbackManager;

/**
 * A screen in a live room: shows its views, enters the room of the intent's model ("sign" or
 * "code"), asks the app's exit listener before leaving and quits the room with the screen.
 */
public abstract class LiveRoomEntryActivity extends AppCompatActivity implements LPRoomStatusListener {
    private LiveRoom liveRoom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRoomContentView();
        Object sign = getIntent().getSerializableExtra("sign");
        // A sign model wins; only without one is the code extra read, and a missing code passes
        // null to enterRoom.
        if (sign != null) {
            liveRoom = LiveSDK.enterRoom(this, (LPSignEnterRoomModel) sign, this);
        } else {
            liveRoom = LiveSDK.enterRoom(this, (LPJoinCodeEnterRoomModel) getIntent().getSerializableExtra("code"), this);
        }
    }

    /** Sets the screen's views, before the room is entered. */
    protected abstract void setRoomContentView();

    @Override
    public void onBackPressed() {
        CallbackManager.OnExitListener exitListener = CallbackManager.getInstance().getExitListener();
        // With no exit listener installed, back closes the screen at once; otherwise the listener
        // later calls exit or cancel.
        if (exitListener == null) {
            finish();
            return;
        }
        exitListener.onRoomExit(this, new CallbackManager.ExitCallback() {
            @Override
            public void exit() {
                finish();
            }

            @Override
            public void cancel() {
                // stays in the room
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        liveRoom.quitRoom();
    }

    @Override
    public void onLaunchSteps(int step, int total) {
        // no progress is shown
    }

    @Override
    public void onLaunchError(LPError error) {
        Toast.makeText(this, error.getMessage(), Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onLivingError(LPError error) {
        Toast.makeText(this, error.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onQuitRoom() {
        // Skips a second finish when the screen is already closing, for instance after back or a
        // launch error.
        if (!isFinishing()) finish();
    }
}
