/*
 * Everything the activity plays comes from its launch intent: orientation, token, video id, player
 * config and the offline flag. onCreate sets up the window and builds the player and its view
 * through the PBBaseActivity helpers. It then loads either the downloaded copy found by video id
 * or the online video by id and token, and starts playback. configReactContext stores static
 * values that outlive any one instance.
 */
package com.dranevia.module;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Toast;

import com.baijiayun.videoplayer.IBJYVideoPlayer;
import com.baijiayun.videoplayer.ui.activity.PBBaseActivity;
import com.baijiayun.videoplayer.ui.bean.VideoPlayerConfig;
import com.baijiayun.videoplayer.ui.widget.BJYVideoView;
import com.dranevia.helper.BJYDownloadHelper;
import com.facebook.react.bridge.ReactApplicationContext;
import com.nj.baijiayun.downloader.DownloadManager;

/**
 * Plays one video full screen: online by its id and token, or the downloaded copy when offline.
 */
public class VideoPlayWrapperActivity extends PBBaseActivity {

    private static ReactApplicationContext reactContext;
    private static String chapterId;

    /** Keeps the React context and the chapter of the video that the activity is opened for. */
    public static void configReactContext(ReactApplicationContext context, String chapterId) {
        VideoPlayWrapperActivity.reactContext = context;
        VideoPlayWrapperActivity.chapterId = chapterId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the extra, the requested orientation is left unchanged.
        if (getIntent().getBooleanExtra("isLandscape", false)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        String token = getIntent().getStringExtra("token");
        // A missing videoId becomes 0.
        long videoId = getIntent().getLongExtra("videoId", 0);
        VideoPlayerConfig config = (VideoPlayerConfig) getIntent().getSerializableExtra("videoPlayerConfig");
        // A serialized config takes precedence; the userName and userId extras are read only when
        // it is absent.
        if (config == null) {
            // Callers that pass no config pass the user alone.
            config = new VideoPlayerConfig(getIntent().getStringExtra("userName"), getIntent().getStringExtra("userId"));
        }
        // The player is built first because setPlayerContentView binds it to the view that the
        // video is then loaded into.
        IBJYVideoPlayer player = initVideoPlayer(config);
        BJYVideoView videoView = setPlayerContentView(player, config);

        if (getIntent().getBooleanExtra("isOffline", false)) {
            DownloadManager.DownloadItem item = BJYDownloadHelper.getDownloadItemWithVideoId(videoId);
            // With no download for this id, the activity shows a toast and finishes before play is
            // ever called.
            if (item == null) {
                Toast.makeText(this, "视频未下载", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            // The item's download task supplies the information that local playback reads from.
            videoView.setupLocalVideoWithDownloadModel(DownloadManager.getPlayBackDownloadTask(item).getVideoDownloadInfo());
        } else {
            // JS opens this activity to play the video, so no mobile-network prompt holds it back.
            player.setupOnlineVideoWithId(videoId, token);
        }
        // Reached from both branches; the offline failure path has already returned.
        player.play();
    }
}
