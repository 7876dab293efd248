package com.dranevia.module;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.baijiayun.livebase.models.LPHorseLamp;
import com.baijiayun.videoplayer.IBJYVideoPlayer;
import com.baijiayun.videoplayer.VideoPlayerFactory;
import com.baijiayun.videoplayer.player.PlayerStatus;
import com.baijiayun.videoplayer.ui.bean.VideoPlayerConfig;
import com.baijiayun.videoplayer.ui.utils.PBUIUtils;
import com.baijiayun.videoplayer.ui.widget.BJYVideoView;
import com.dranevia.helper.BJYDownloadHelper;
import com.facebook.react.bridge.ReactApplicationContext;
import com.nj.baijiayun.downloader.DownloadManager;

/**
 * Plays one video full screen: online by its id and token, or the downloaded copy when offline.
 */
public class VideoPlayWrapperActivity extends AppCompatActivity {

    private static ReactApplicationContext reactContext;
    private static String chapterId;

    private IBJYVideoPlayer player;

    /** Keeps the React context and the chapter of the video that the activity is opened for. */
    public static void configReactContext(ReactApplicationContext context, String chapterId) {
        VideoPlayWrapperActivity.reactContext = context;
        VideoPlayWrapperActivity.chapterId = chapterId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra("isLandscape", false)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        String token = getIntent().getStringExtra("token");
        long videoId = getIntent().getLongExtra("videoId", 0);
        VideoPlayerConfig config = (VideoPlayerConfig) getIntent().getSerializableExtra("videoPlayerConfig");
        if (config == null) {
            // Callers that pass no config pass the user alone.
            config = new VideoPlayerConfig(getIntent().getStringExtra("userName"), getIntent().getStringExtra("userId"));
        }
        final VideoPlayerConfig playerConfig = config;

        player = new VideoPlayerFactory.Builder()
                .setContext(this)
                .setSupportBreakPointPlay(config.supportBreakPointPlay)
                .setSupportBackgroundAudio(config.supportBackgroundAudio)
                .build();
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
            LPHorseLamp lamp = PBUIUtils.checkHorseLampConfig(player.getHorseLamp(), playerConfig);
            if (lamp != null) {
                marquee.setText(lamp.value);
                marquee.setTextColor(Color.parseColor(lamp.color));
                marquee.setVisibility(View.VISIBLE);
            }
        });

        if (getIntent().getBooleanExtra("isOffline", false)) {
            DownloadManager.DownloadItem item = BJYDownloadHelper.getDownloadItemWithVideoId(videoId);
            if (item == null) {
                Toast.makeText(this, "视频未下载", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            videoView.setupLocalVideoWithDownloadModel(DownloadManager.getPlayBackDownloadTask(item).getVideoDownloadInfo());
        } else {
            // JS opens this activity to play the video, so no mobile-network prompt holds it back.
            player.setupOnlineVideoWithId(videoId, token);
        }
        player.play();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        player.release();
    }
}
