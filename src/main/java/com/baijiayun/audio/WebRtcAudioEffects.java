/*
 * Remembers which of the three effects are wanted and keeps at most one instance of each for the
 * current record session. The set methods store the wish and apply it at once to any effect
 * already attached. enable releases earlier instances, creates fresh ones for the new session
 * where the device supports them, and applies the stored wishes. release frees all three.
 */
package com.baijiayun.audio;

import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.AutomaticGainControl;
import android.media.audiofx.NoiseSuppressor;

import androidx.annotation.Nullable;

import com.baijiayun.utils.LogUtil;

/**
 * The platform's echo canceler, noise suppressor and gain control for a record. The engine says
 * which it wants (setAEC/setNS/setAGC); enable(sessionId) attaches them to a new record.
 */
class WebRtcAudioEffects {
    private static final String TAG = "WebRtcAudioEffects";

    private boolean shouldEnableAec;
    private boolean shouldEnableNs;
    private boolean shouldEnableAgc;
    private @Nullable AudioEffect aec;
    private @Nullable AudioEffect ns;
    private @Nullable AudioEffect agc;

    static boolean isAcousticEchoCancelerSupported() {
        return AcousticEchoCanceler.isAvailable();
    }

    static boolean isNoiseSuppressorSupported() {
        return NoiseSuppressor.isAvailable();
    }

    static boolean isAutomaticGainControlSupported() {
        return AutomaticGainControl.isAvailable();
    }

    /** False when enabling is asked but the device has no such effect. */
    boolean setAEC(boolean enable) {
        if (enable && !isAcousticEchoCancelerSupported()) {
            return false;
        }
        // Stored before applying, so the wish also reaches effects created by a later enable call.
        shouldEnableAec = enable;
        // With no effect attached yet, apply returns true, and the setting takes hold at the next
        // enable.
        return apply(aec, enable);
    }

    boolean setNS(boolean enable) {
        if (enable && !isNoiseSuppressorSupported()) {
            return false;
        }
        shouldEnableNs = enable;
        return apply(ns, enable);
    }

    boolean setAGC(boolean enable) {
        if (enable && !isAutomaticGainControlSupported()) {
            return false;
        }
        shouldEnableAgc = enable;
        return apply(agc, enable);
    }

    void enable(int audioSession) {
        // Releases the previous session's effects first, so only the new session's instances
        // remain.
        release();
        if (isAcousticEchoCancelerSupported()) {
            // create may return null on failure; apply then does nothing and reports success.
            aec = AcousticEchoCanceler.create(audioSession);
            apply(aec, shouldEnableAec);
        }
        if (isNoiseSuppressorSupported()) {
            ns = NoiseSuppressor.create(audioSession);
            apply(ns, shouldEnableNs);
        }
        if (isAutomaticGainControlSupported()) {
            agc = AutomaticGainControl.create(audioSession);
            apply(agc, shouldEnableAgc);
        }
    }

    void release() {
        for (AudioEffect effect : new AudioEffect[] {aec, ns, agc}) {
            if (effect != null) {
                effect.release();
            }
        }
        aec = ns = agc = null;
    }

    /**
     * Returns true when there is no effect or setEnabled reports success; any other status is
     * logged with the effect's name and returns false.
     */
    private static boolean apply(@Nullable AudioEffect effect, boolean enable) {
        if (effect != null && effect.setEnabled(enable) != AudioEffect.SUCCESS) {
            LogUtil.e(TAG, "Failed to set " + effect.getDescriptor().name + " to " + enable);
            return false;
        }
        return true;
    }
}
