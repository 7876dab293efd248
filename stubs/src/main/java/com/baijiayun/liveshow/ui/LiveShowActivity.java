// Stand-in for the live-show UI kit's room screen (not served): enters and leaves the room as the
// live room screens do (LiveRoomEntryActivity) and offers sharing through the app's share listener.
package com.baijiayun.liveshow.ui;

import android.widget.Button;
import android.widget.LinearLayout;

import com.baijiayun.live.ui.LiveRoomEntryActivity;
import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.liveuibase.R;
import com.baijiayun.liveuibase.listeners.CallbackManager;
import com.baijiayun.liveuibase.listeners.share.LPShareListener;
import com.baijiayun.liveuibase.listeners.share.LPShareModel;

import java.util.List;

public class LiveShowActivity extends LiveRoomEntryActivity {
    private LinearLayout sharePanel;

    @Override
    protected void setRoomContentView() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Button share = new Button(this);
        share.setText(R.string.live_show_share);
        share.setOnClickListener(v -> showSharePlatforms());
        root.addView(share);
        sharePanel = new LinearLayout(this);
        root.addView(sharePanel);
        setContentView(root);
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
    public void onLaunchSuccess(LiveRoom liveRoom) {
        // the screen already shows all it has: the share button
    }
}
