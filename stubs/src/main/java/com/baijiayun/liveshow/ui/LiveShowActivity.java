// Stand-in for the live-show UI kit's room screen (not served): enters the room, offers sharing
// through the app's share listener and asks the app's exit listener before leaving.
package com.baijiayun.liveshow.ui;

import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.context.LPError;
import com.baijiayun.livebase.models.LPSignEnterRoomModel;
import com.baijiayun.livecore.LiveSDK;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.listener.LPRoomStatusListener;
import com.baijiayun.liveuibase.R;
import com.baijiayun.liveuibase.listeners.CallbackManager;
import com.baijiayun.liveuibase.listeners.share.LPShareListener;
import com.baijiayun.liveuibase.listeners.share.LPShareModel;

import java.util.List;

public class LiveShowActivity extends AppCompatActivity implements LPRoomStatusListener {
    private LiveRoom liveRoom;
    private LinearLayout sharePanel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Button share = new Button(this);
        share.setText(R.string.live_show_share);
        share.setOnClickListener(v -> showSharePlatforms());
        root.addView(share);
        sharePanel = new LinearLayout(this);
        root.addView(sharePanel);
        setContentView(root);
        liveRoom = LiveSDK.enterRoom(this, (LPSignEnterRoomModel) getIntent().getSerializableExtra("sign"), this);
    }

    /**
     * Lists the platforms the app's share listener offers, or the kit's own when it offers none; a
     * tap on one is handed back to the listener.
     */
    private void showSharePlatforms() {
        LPShareListener listener = CallbackManager.getInstance().getShareListener();
        if (listener == null) return;
        sharePanel.removeAllViews();
        List<? extends LPShareModel> platforms = listener.getSharePlatforms();
        if (platforms != null && !platforms.isEmpty()) {
            for (LPShareModel platform : platforms) {
                addSharePlatform(listener, platform.getShareIconText(), platform.getShareType());
            }
        } else {
            for (LPConstants.LPShareType type : LPConstants.LPShareType.values()) {
                addSharePlatform(listener, type.name(), type);
            }
        }
    }

    private void addSharePlatform(LPShareListener listener, String text, LPConstants.LPShareType type) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(v -> listener.onShareClicked(this, type));
        sharePanel.addView(button);
    }

    @Override
    public void onBackPressed() {
        CallbackManager.OnExitListener exitListener = CallbackManager.getInstance().getExitListener();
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
    public void onLivingError(LPError error) {
        Toast.makeText(this, error.getMessage(), Toast.LENGTH_SHORT).show();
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
    public void onLaunchSuccess(LiveRoom liveRoom) {
        // the screen already shows all it has: the share button
    }

    @Override
    public void onQuitRoom() {
        if (!isFinishing()) finish();
    }
}
