// Stand-in for the player UI SDK's playback room (not served): the player view over the room's
// recording, which the video server keeps under the room id (one recording per room, so the
// session id picks nothing here), and the marquee the config and the server set.
package com.baijiayun.videoplayer.ui.activity;

import android.os.Bundle;

import com.baijiayun.videoplayer.IBJYVideoPlayer;
import com.baijiayun.videoplayer.ui.bean.VideoPlayerConfig;

public class PBRoomActivity extends PBBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoPlayerConfig config = (VideoPlayerConfig) getIntent().getSerializableExtra("videoPlayerConfig");
        IBJYVideoPlayer player = initVideoPlayer(config);
        setPlayerContentView(player, config);
        player.setupOnlineVideoWithId(getIntent().getLongExtra("roomId", 0), getIntent().getStringExtra("token"));
        player.play();
    }
}
