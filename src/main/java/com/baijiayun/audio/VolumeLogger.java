/*
 * Runs a Timer thread that logs the chosen stream's volume and its maximum, first right away and
 * then every PERIOD_MS.
 */
package com.baijiayun.audio;

import android.media.AudioManager;

import androidx.annotation.Nullable;

import com.baijiayun.utils.LogUtil;

import java.util.Timer;
import java.util.TimerTask;

/** Logs the playout stream's volume every 30 seconds while playout runs. */
class VolumeLogger {
    private static final String TAG = "VolumeLogger";
    private static final long PERIOD_MS = 30000;

    private final AudioManager audioManager;
    private @Nullable Timer timer;

    VolumeLogger(AudioManager audioManager) {
        this.audioManager = audioManager;
    }

    void start() {
        // Cancels any earlier timer first, so repeated start calls leave only one timer running.
        stop();
        timer = new Timer("VolumeLogger");
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The voice call stream is read in communication mode; in every other mode the
                // music stream is read.
                int stream = audioManager.getMode() == AudioManager.MODE_IN_COMMUNICATION
                        ? AudioManager.STREAM_VOICE_CALL : AudioManager.STREAM_MUSIC;
                LogUtil.d(TAG, (stream == AudioManager.STREAM_MUSIC ? "STREAM_MUSIC" : "STREAM_VOICE_CALL")
                        + " volume: " + audioManager.getStreamVolume(stream) + " (max=" + audioManager.getStreamMaxVolume(stream) + ")");
            }
        }, 0, PERIOD_MS);
    }

    void stop() {
        if (timer != null) {
            // A cancelled Timer cannot be scheduled again, so start always builds a new one.
            timer.cancel();
            timer = null;
        }
    }
}
