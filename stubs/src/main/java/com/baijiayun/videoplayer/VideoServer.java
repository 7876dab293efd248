// Stand-in for the player SDK's video server (not served): an in-process catalogue that answers a
// player's setup as the server would, with the video's length, definitions and marquee, or an error.
package com.baijiayun.videoplayer;

import com.baijiayun.constant.VideoDefinition;
import com.baijiayun.livebase.models.LPHorseLamp;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoServer {
    public static final int ERROR_CODE_NOT_FOUND = 404;
    public static final int ERROR_CODE_TOKEN = 403;

    public static class Video {
        public final long videoId;
        public final String token;
        /** Length in seconds. */
        public final int duration;
        public final List<VideoDefinition> definitions;
        /** The marquee the server's config sets for this video, or null. */
        public LPHorseLamp horseLamp;

        Video(long videoId, String token, int duration, List<VideoDefinition> definitions) {
            this.videoId = videoId;
            this.token = token;
            this.duration = duration;
            this.definitions = definitions;
        }
    }

    private static final Map<Long, Video> videos = new HashMap<>();

    /** Puts a video (or a room's recording, under the room id) on the server. */
    public static synchronized Video publish(long videoId, String token, int duration, VideoDefinition... definitions) {
        Video video = new Video(videoId, token, duration, Arrays.asList(definitions));
        videos.put(videoId, video);
        return video;
    }

    static synchronized Video find(long videoId) {
        return videos.get(videoId);
    }
}
