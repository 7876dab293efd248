/*
 * Tracks the state of each Aria download task. The constructor initialises Aria and registers this
 * object. After that, each package-private event method overwrites the entry for its task's key
 * with one IEntity state, and getTaskState reads it back. A key only ever holds its latest state.
 */
package com.nj.baijiayun.downloader.core;

import android.content.Context;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.inf.IEntity;
import com.arialyy.aria.core.task.DownloadTask;

import java.util.HashMap;
import java.util.Map;

/**
 * Registers with Aria, which hands it its listener proxy, and keeps the state of each download
 * task (by task key) as the task events report it.
 */
public class FileDownloadManager {
    /**
     * Maps a task key to its latest state. Nothing here removes entries, so a finished task keeps
     * STATE_COMPLETE.
     */
    private final Map<String, Integer> taskStates = new HashMap<>();

    public FileDownloadManager(Context context) {
        Aria.init(context);
        // Aria gets its context before this object registers with its download side.
        Aria.download(this).register();
    }

    /**
     * The last state the events reported for the task, one of {@link IEntity}'s STATE_ values;
     * {@link IEntity#STATE_OTHER} for a task no event has reported.
     */
    public int getTaskState(String key) {
        Integer state = taskStates.get(key);
        // For example, a task reported by taskStop and then by running reads STATE_RUNNING,
        // because each event replaces the last.
        return state == null ? IEntity.STATE_OTHER : state;
    }

    void onWait(DownloadTask task) {
        taskStates.put(task.getKey(), IEntity.STATE_WAIT);
    }

    void taskResume(DownloadTask task) {
        taskStates.put(task.getKey(), IEntity.STATE_RUNNING);
    }

    void taskPre(DownloadTask task) {
        taskStates.put(task.getKey(), IEntity.STATE_PRE);
    }

    void taskComplete(DownloadTask task) {
        taskStates.put(task.getKey(), IEntity.STATE_COMPLETE);
    }

    void running(DownloadTask task) {
        taskStates.put(task.getKey(), IEntity.STATE_RUNNING);
    }

    void taskStop(DownloadTask task) {
        taskStates.put(task.getKey(), IEntity.STATE_STOP);
    }

    void taskFail(DownloadTask task) {
        taskStates.put(task.getKey(), IEntity.STATE_FAIL);
    }
}
