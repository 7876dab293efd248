/*
 * Looks a video up among the playback downloads by its id.
 */
package com.dranevia.helper;

import com.nj.baijiayun.downloader.DownloadManager;

/**
 * Finds the app's downloaded videos.
 */
public class BJYDownloadHelper {

    /** The downloaded item of a video, or null when that video was not downloaded. */
    public static DownloadManager.DownloadItem getDownloadItemWithVideoId(long videoId) {
        // Linear scan where the first match wins, so with a duplicate id the earlier item is
        // returned.
        for (DownloadManager.DownloadItem item : DownloadManager.getPlayBackDownloadItems()) {
            if (item.videoId == videoId) {
                return item;
            }
        }
        return null;
    }
}
