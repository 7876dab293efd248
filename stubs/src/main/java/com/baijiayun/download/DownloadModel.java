// Stand-in for the player SDK's downloaded-video record (not served): what a local play needs.
package com.baijiayun.download;

import com.baijiayun.constant.VideoDefinition;

import java.io.Serializable;

public class DownloadModel implements Serializable {
    public long videoId;
    /** Length in seconds. */
    public int videoDuration;
    public VideoDefinition definition;
}
