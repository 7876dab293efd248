// Stand-in for the player UI SDK's base of its player activities (not served): it holds the
// player, in the private field bjyVideoPlayer, and releases it with the activity.
package com.baijiayun.videoplayer.ui.activity;

import androidx.appcompat.app.AppCompatActivity;

import com.baijiayun.videoplayer.IBJYVideoPlayer;
import com.baijiayun.videoplayer.VideoPlayerFactory;
import com.baijiayun.videoplayer.ui.bean.VideoPlayerConfig;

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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bjyVideoPlayer != null) {
            bjyVideoPlayer.release();
        }
    }
}
