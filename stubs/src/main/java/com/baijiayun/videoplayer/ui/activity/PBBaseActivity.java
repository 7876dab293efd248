// Stand-in for the player UI SDK's base of its player activities (not served): it holds the
// player, in the private field bjyVideoPlayer, shows it with the marquee the config and the server
// set, and releases it with the activity.
package com.baijiayun.videoplayer.ui.activity;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.baijiayun.livebase.models.LPHorseLamp;
import com.baijiayun.videoplayer.IBJYVideoPlayer;
import com.baijiayun.videoplayer.VideoPlayerFactory;
import com.baijiayun.videoplayer.player.PlayerStatus;
import com.baijiayun.videoplayer.ui.bean.VideoPlayerConfig;
import com.baijiayun.videoplayer.ui.utils.PBUIUtils;
import com.baijiayun.videoplayer.ui.widget.BJYVideoView;

public class PBBaseActivity extends AppCompatActivity {
    private IBJYVideoPlayer bjyVideoPlayer;

    protected IBJYVideoPlayer initVideoPlayer(VideoPlayerConfig config) {
        bjyVideoPlayer = new VideoPlayerFactory.Builder()
                .setContext(this)
                .setSupportBreakPointPlay(config.supportBreakPointPlay)
                .setSupportBackgroundAudio(config.supportBackgroundAudio)
                .build();
        return bjyVideoPlayer;
    }

    /**
     * Shows the player's view over the whole screen, and over its top end the marquee, once the
     * video is prepared and the config and the server set one.
     */
    protected BJYVideoView setPlayerContentView(IBJYVideoPlayer player, VideoPlayerConfig config) {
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
        return videoView;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bjyVideoPlayer != null) {
            bjyVideoPlayer.release();
        }
    }
}
