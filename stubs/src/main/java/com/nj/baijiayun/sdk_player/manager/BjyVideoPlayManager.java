// Stand-in for the player library's manager of the one media player kept outside its view (not served).
package com.nj.baijiayun.sdk_player.manager;

import com.baijiayun.videoplayer.IBJYVideoPlayer;

public class BjyVideoPlayManager {
    private static IBJYVideoPlayer mediaPlayer;

    public static IBJYVideoPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    /** Releases the kept player. */
    public static void releaseMedia() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
