// Stand-in for the downloader library's manager (not served): the playback videos downloaded so
// far, each with its download task. No download runs here; a finished one is recorded with
// addPlayBackDownload, as the library records it.
package com.nj.baijiayun.downloader;

import com.baijiayun.download.DownloadModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DownloadManager {

    public static class DownloadItem {
        public final long videoId;

        DownloadItem(long videoId) {
            this.videoId = videoId;
        }
    }

    public static class DownloadTask {
        private final DownloadModel videoDownloadInfo;

        DownloadTask(DownloadModel videoDownloadInfo) {
            this.videoDownloadInfo = videoDownloadInfo;
        }

        public DownloadModel getVideoDownloadInfo() {
            return videoDownloadInfo;
        }
    }

    private static final Map<DownloadItem, DownloadTask> playBackTasks = new LinkedHashMap<>();

    public static synchronized DownloadItem addPlayBackDownload(DownloadModel model) {
        DownloadItem item = new DownloadItem(model.videoId);
        playBackTasks.put(item, new DownloadTask(model));
        return item;
    }

    public static synchronized List<DownloadItem> getPlayBackDownloadItems() {
        return new ArrayList<>(playBackTasks.keySet());
    }

    public static synchronized DownloadTask getPlayBackDownloadTask(DownloadItem item) {
        return playBackTasks.get(item);
    }
}
