package com.nj.baijiayun.downloader.core;

import com.arialyy.aria.core.scheduler.AptNormalTaskListener;
import com.arialyy.aria.core.task.DownloadTask;

/**
 * Forwards Aria download task events to the {@link FileDownloadManager} it is bound to.
 * Aria finds this class by its name, so the name must stay as it is.
 */
public final class FileDownloadManager$$DownloadListenerProxy extends AptNormalTaskListener<DownloadTask> {
    /**
     * Null until setListener runs, and every callback below dereferences it.
     */
    private FileDownloadManager downloadManager;

    @Override
    public void onWait(DownloadTask downloadTask) {
        downloadManager.onWait(downloadTask);
    }

    @Override
    public void onTaskResume(DownloadTask downloadTask) {
        downloadManager.taskResume(downloadTask);
    }

    @Override
    public void onPre(DownloadTask downloadTask) {
        downloadManager.taskPre(downloadTask);
    }

    @Override
    public void onTaskComplete(DownloadTask task) {
        downloadManager.taskComplete(task);
    }

    @Override
    public void onTaskRunning(DownloadTask downloadTask) {
        downloadManager.running(downloadTask);
    }

    @Override
    public void onTaskStop(DownloadTask downloadTask) {
        downloadManager.taskStop(downloadTask);
    }

    @Override
    public void onTaskFail(DownloadTask downloadTask, Exception e) {
        // Only the task is forwarded; the exception is not passed to the manager.
        downloadManager.taskFail(downloadTask);
    }

    @Override
    public void setListener(Object listener) {
        // The cast throws ClassCastException unless the listener is a FileDownloadManager; this
        // must run before any event arrives.
        downloadManager = (FileDownloadManager) listener;
    }
}
