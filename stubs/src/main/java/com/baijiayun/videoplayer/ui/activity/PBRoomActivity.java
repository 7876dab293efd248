// Stand-in for the player UI SDK's playback room (not served): the player view over the room's
// recording, which the video server keeps under the room id (one recording per room, so the
// session id picks nothing here), and the marquee the config and the server set.
package com.baijiayun.videoplayer.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baijiayun.livebase.models.LPHorseLamp;
import com.baijiayun.videoplayer.IBJYVideoPlayer;
import com.baijiayun.videoplayer.player.PlayerStatus;
import com.baijiayun.videoplayer.ui.bean.VideoPlayerConfig;
import com.baijiayun.videoplayer.ui.utils.PBUIUtils;
import com.baijiayun.videoplayer.ui.widget.BJYVideoView;

public class PBRoomActivity extends PBBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoPlayerConfig config = (VideoPlayerConfig) getIntent().getSerializableExtra("videoPlayerConfig");
        IBJYVideoPlayer player = initVideoPlayer(config);

        FrameLayout root = new FrameLayout(this);
        BJYVideoView videoView = new BJYVideoView(this);
        root.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView marquee = new TextView(this);
        marquee.setVisibility(View.GONE);
        root.addView(marquee, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        setContentView(root);

        videoView.initPlayer(player);
        player.addOnPlayerStatusChangeListener(status -> {
            if (status != PlayerStatus.STATE_PREPARED) return;
            LPHorseLamp lamp = PBUIUtils.checkHorseLampConfig(player.getHorseLamp(), config);
            if (lamp != null) {
                marquee.setText(lamp.value);
                marquee.setTextColor(Color.parseColor(lamp.color));
                marquee.setVisibility(View.VISIBLE);
            }
        });
        player.setupOnlineVideoWithId(getIntent().getLongExtra("roomId", 0), getIntent().getStringExtra("token"));
        player.play();
    }
}
