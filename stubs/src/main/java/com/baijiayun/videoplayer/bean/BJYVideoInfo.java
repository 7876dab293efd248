// Stand-in for the player SDK's loaded video info (not served): id, length, definitions.
package com.baijiayun.videoplayer.bean;

import com.baijiayun.constant.VideoDefinition;

import java.util.List;

public class BJYVideoInfo {
    private final long videoId;
    private final int duration;
    private final List<VideoDefinition> supportedDefinitionList;
    private VideoDefinition definition;

    public BJYVideoInfo(long videoId, int duration, List<VideoDefinition> supportedDefinitionList, VideoDefinition definition) {
        this.videoId = videoId;
        this.duration = duration;
        this.supportedDefinitionList = supportedDefinitionList;
        this.definition = definition;
    }

    public long getVideoId() {
        return videoId;
    }

    /** Length in seconds. */
    public int getDuration() {
        return duration;
    }

    public List<VideoDefinition> getSupportedDefinitionList() {
        return supportedDefinitionList;
    }

    public VideoDefinition getDefinition() {
        return definition;
    }

    public void setDefinition(VideoDefinition definition) {
        this.definition = definition;
    }
}
