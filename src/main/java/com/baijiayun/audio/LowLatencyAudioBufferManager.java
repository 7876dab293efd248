/*
 * Called with the track on each playout write, it compares the track's underrun total with the
 * last value seen, then grows or shrinks the buffer in 10 ms steps. All counters live in this
 * object, so one instance serves one track.
 */
package com.baijiayun.audio;

import android.os.Build;

import com.baijiayun.utils.LogUtil;

/**
 * Tunes a low-latency track's buffer while it plays: a new underrun adds 10 ms (at most five
 * times) and stops any further shrinking; until the first underrun, the buffer shrinks by 10 ms
 * every 100 writes, down to 10 ms.
 */
class LowLatencyAudioBufferManager {
    private static final String TAG = "LowLatencyAudioBufferManager";
    private static final int TICKS_BETWEEN_DECREASES = 100;
    private static final int MAX_INCREASES = 5;

    private int prevUnderrunCount;
    /**
     * Counts down on each call that sees no new underrun, and is reset to 100 after every shrink
     * attempt.
     */
    private int ticksUntilNextDecrease = TICKS_BETWEEN_DECREASES;
    private boolean keepLoweringBufferSize = true;
    private int bufferIncreaseCounter;

    void maybeAdjustBufferSize(IAudioTrackWrap audioTrack) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        int underrunCount = audioTrack.getUnderrunCount();
        // Example: 48000 Hz gives 480 frames per step; a 1920-frame buffer shrinks to 1440 after
        // 100 calls without underruns, and a later underrun raises it back to 1920.
        int frames10ms = audioTrack.getSampleRate() / 100;
        int current = audioTrack.getBufferSizeInFrames();
        if (underrunCount > prevUnderrunCount) {
            if (bufferIncreaseCounter < MAX_INCREASES) {
                LogUtil.i(TAG, "Underrun detected, buffer size " + current + " -> " + (current + frames10ms));
                audioTrack.setBufferSizeInFrames(current + frames10ms);
                bufferIncreaseCounter++;
            }
            keepLoweringBufferSize = false;
            // Updated even after the increase limit is reached, so each underrun is counted only
            // once.
            prevUnderrunCount = underrunCount;
        } else if (keepLoweringBufferSize && --ticksUntilNextDecrease <= 0) {
            int newSize = Math.max(frames10ms, current - frames10ms);
            if (newSize != current) {
                audioTrack.setBufferSizeInFrames(newSize);
            }
            ticksUntilNextDecrease = TICKS_BETWEEN_DECREASES;
        }
    }
}
