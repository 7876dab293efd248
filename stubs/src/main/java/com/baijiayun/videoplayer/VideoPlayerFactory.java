// Stand-in for the player SDK's player factory (not served): builds the timeline player.
package com.baijiayun.videoplayer;

import android.content.Context;

import com.baijiayun.constant.VideoDefinition;

import java.util.ArrayList;
import java.util.List;

public class VideoPlayerFactory {
    public static class Builder {
        private boolean supportLooping;
        private boolean supportBreakPointPlay;
        private List<VideoDefinition> preferredDefinitions = new ArrayList<>();

        public Builder setSupportLooping(boolean supportLooping) {
            this.supportLooping = supportLooping;
            return this;
        }

        /** Nothing is decoded, so there is no audio to keep in the background. */
        public Builder setSupportBackgroundAudio(boolean supportBackgroundAudio) {
            return this;
        }

        public Builder setSupportBreakPointPlay(boolean supportBreakPointPlay) {
            this.supportBreakPointPlay = supportBreakPointPlay;
            return this;
        }

        /** The timeline runs on the main looper and needs no context. */
        public Builder setContext(Context context) {
            return this;
        }

        public Builder setPreferredDefinitions(List<VideoDefinition> preferredDefinitions) {
            this.preferredDefinitions = preferredDefinitions;
            return this;
        }

        public IBJYVideoPlayer build() {
            return new TimelineVideoPlayer(supportLooping, supportBreakPointPlay, preferredDefinitions);
        }
    }
}
