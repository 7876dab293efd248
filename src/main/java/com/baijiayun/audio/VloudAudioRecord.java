/*
 * Captures microphone audio through one AudioRecord, which lives from the first successful
 * startRecording until stopRecording. Creating the record picks mono or stereo, sizes the buffer
 * from the platform minimum, checks initialization and attaches the effects to the new session;
 * later starts reuse that record. After each successful start, a task on the executor checks 100
 * ms later whether the system's active recording for this session uses the requested source. Each
 * method first copies the volatile record reference into a local, so a concurrent stopRecording
 * cannot null it between the check and the call.
 */
package com.baijiayun.audio;

import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioRecordingConfiguration;
import android.media.AudioRouting;
import android.os.Build;
import android.os.Handler;

import androidx.annotation.Nullable;

import com.baijiayun.utils.LogUtil;

import java.nio.ByteBuffer;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The microphone: an AudioRecord created on the first start (with the hardware effects attached),
 * paused by stop() and released by stopRecording(). A start after stop() resumes the same record.
 */
class VloudAudioRecord implements WebRtcAudioRecord.IAudioRecordWrap {
    private static final String TAG = "VloudAudioRecord";
    // The record's own buffer holds at least two of the platform's minimum buffers.
    private static final int BUFFER_SIZE_FACTOR = 2;
    // The active recording configurations are checked this long after a start.
    private static final long CHECK_REC_CONFIG_DELAY_MS = 100;

    private final ScheduledExecutorService executor;
    private final AudioManager audioManager;
    /**
     * A MediaRecorder.AudioSource value, later compared with the source the system reports for the
     * session.
     */
    private final int audioSource;
    /**
     * An AudioFormat.ENCODING_* value, used both for the minimum buffer query and for the record
     * itself.
     */
    private final int audioFormat;
    private final @Nullable JavaAudioDeviceModule.AudioRecordErrorCallback errorCallback;
    private final WebRtcAudioEffects effects;

    private volatile @Nullable AudioRecord audioRecord;
    /**
     * Boxed so that null can mean not yet checked; stopRecording clears it.
     */
    private volatile @Nullable Boolean audioSourceMatchesRecordingSession;
    /**
     * Set only when a record is created, so they describe the record in use; before the first
     * start they read 0.
     */
    private int sampleRate;
    private int channels;

    VloudAudioRecord(Context context, ScheduledExecutorService executor, AudioManager audioManager, int audioSource,
                     int audioFormat, @Nullable JavaAudioDeviceModule.AudioRecordErrorCallback errorCallback,
                     @Nullable JavaAudioDeviceModule.AudioRecordStateCallback stateCallback, WebRtcAudioEffects effects) {
        this.executor = executor;
        this.audioManager = audioManager;
        this.audioSource = audioSource;
        this.audioFormat = audioFormat;
        this.errorCallback = errorCallback;
        this.effects = effects;
    }

    /** A record that was released or never started reads nothing. */
    @Override
    public int read(ByteBuffer audioBuffer, int sizeInBytes) {
        AudioRecord record = audioRecord;
        // The result is the number of bytes read, or a negative AudioRecord error code from the
        // platform.
        return record != null ? record.read(audioBuffer, sizeInBytes) : 0;
    }

    /** channels is the channel count (WebRtcAudioRecord passes its count here). */
    @Override
    public boolean startRecording(int sampleRate, int channels, int bufferSizeInBytes, AudioDeviceInfo preferredDevice) {
        AudioRecord record = audioRecord;
        // A resumed record keeps the format it was created with; on a resume the sampleRate,
        // channels and bufferSizeInBytes arguments are unused.
        if (record == null) {
            // Any channel count other than 1 is treated as stereo.
            int channelConfig = channels == 1 ? AudioFormat.CHANNEL_IN_MONO : AudioFormat.CHANNEL_IN_STEREO;
            int minBufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);
            // getMinBufferSize reports an unsupported format or a failed query through these
            // negative codes.
            if (minBufferSize == AudioRecord.ERROR || minBufferSize == AudioRecord.ERROR_BAD_VALUE) {
                reportInitError("AudioRecord.getMinBufferSize failed: " + minBufferSize);
                return false;
            }
            try {
                // Example: a minimum of 3840 bytes and a request of 1920 give max(7680, 1920) =
                // 7680 bytes.
                record = new AudioRecord(audioSource, sampleRate, channelConfig, audioFormat,
                        Math.max(BUFFER_SIZE_FACTOR * minBufferSize, bufferSizeInBytes));
            } catch (IllegalArgumentException | UnsupportedOperationException e) {
                reportInitError("AudioRecord ctor error: " + e.getMessage());
                return false;
            }
            // The constructor can return a record that failed to initialize without throwing, so
            // the state is checked and a bad record is released.
            if (record.getState() != AudioRecord.STATE_INITIALIZED) {
                reportInitError("Creation or initialization of audio recorder failed.");
                record.release();
                return false;
            }
            // Effects are attached once per record, by session id, before capture starts.
            effects.enable(record.getAudioSessionId());
            this.sampleRate = sampleRate;
            this.channels = channels;
            // The record is published only after full setup, so other methods never see a
            // half-built record.
            audioRecord = record;
        }
        // The device preference is applied on every start, including a resume.
        if (preferredDevice != null) {
            record.setPreferredDevice(preferredDevice);
        }
        try {
            record.startRecording();
        } catch (IllegalStateException e) {
            reportStartError(JavaAudioDeviceModule.AudioRecordStartErrorCode.AUDIO_RECORD_START_EXCEPTION,
                    "AudioRecord.startRecording failed: " + e.getMessage());
            return false;
        }
        // startRecording can return without throwing and still leave the record stopped.
        if (record.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            reportStartError(JavaAudioDeviceModule.AudioRecordStartErrorCode.AUDIO_RECORD_START_STATE_MISMATCH,
                    "AudioRecord.startRecording failed - incorrect state: " + record.getRecordingState());
            return false;
        }
        // The check runs on the executor thread and is skipped if the record has been released in
        // the meantime.
        executor.schedule(this::verifyRecordingConfig, CHECK_REC_CONFIG_DELAY_MS, TimeUnit.MILLISECONDS);
        return true;
    }

    @Override
    public void stopRecording() {
        AudioRecord record = audioRecord;
        // Nulled before the release, so reads and other calls from this point on see no record and
        // return their defaults.
        audioRecord = null;
        audioSourceMatchesRecordingSession = null;
        if (record != null) {
            record.release();
        }
    }

    @Override
    public void stop() {
        AudioRecord record = audioRecord;
        if (record != null) {
            // Pauses capture but keeps the record, its session and its effects for the next
            // startRecording.
            record.stop();
        }
    }

    @Override
    public AudioDeviceInfo getPreferredDevice() {
        AudioRecord record = audioRecord;
        return record != null ? record.getPreferredDevice() : null;
    }

    @Override
    public boolean setPreferredDevice(AudioDeviceInfo preferredDevice) {
        AudioRecord record = audioRecord;
        // False when there is no record, or when the platform rejects the device.
        return record != null && record.setPreferredDevice(preferredDevice);
    }

    @Override
    public void addOnRoutingChangedListener(AudioRouting.OnRoutingChangedListener listener, Handler handler) {
        AudioRecord record = audioRecord;
        if (record != null) {
            record.addOnRoutingChangedListener(listener, handler);
        }
    }

    @Override
    public AudioDeviceInfo getRoutedDevice() {
        AudioRecord record = audioRecord;
        return record != null ? record.getRoutedDevice() : null;
    }

    @Override
    public void removeOnRoutingChangedListener(AudioRouting.OnRoutingChangedListener listener) {
        AudioRecord record = audioRecord;
        if (record != null) {
            record.removeOnRoutingChangedListener(listener);
        }
    }

    @Override
    public int getSessionId() {
        AudioRecord record = audioRecord;
        // -1 when no record exists.
        return record != null ? record.getAudioSessionId() : -1;
    }

    /** Null until the system's active recording configuration for this session has been seen. */
    @Override
    public Boolean getAudioSourceMatchingRecordingSession() {
        return audioSourceMatchesRecordingSession;
    }

    @Override
    public int getChannelCount() {
        return channels;
    }

    @Override
    public int getAudioFormat() {
        return audioFormat;
    }

    @Override
    public int getSampleRate() {
        return sampleRate;
    }

    private void verifyRecordingConfig() {
        AudioRecord record = audioRecord;
        // getActiveRecordingConfigurations needs API 24 (N); below that, the result stays null.
        if (record == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return;
        }
        for (AudioRecordingConfiguration config : audioManager.getActiveRecordingConfigurations()) {
            // Only the configuration carrying this record's session id counts; if none is active
            // yet, the field stays null.
            if (config.getClientAudioSessionId() == record.getAudioSessionId()) {
                audioSourceMatchesRecordingSession = config.getClientAudioSource() == audioSource;
                LogUtil.i(TAG, "Recording config verified, source matches: " + audioSourceMatchesRecordingSession);
            }
        }
    }

    private void reportInitError(String errorMessage) {
        LogUtil.e(TAG, "Init recording error: " + errorMessage);
        if (errorCallback != null) {
            errorCallback.onWebRtcAudioRecordInitError(errorMessage);
        }
    }

    private void reportStartError(JavaAudioDeviceModule.AudioRecordStartErrorCode errorCode, String errorMessage) {
        LogUtil.e(TAG, "Start recording error: " + errorCode + ", " + errorMessage);
        if (errorCallback != null) {
            errorCallback.onWebRtcAudioRecordStartError(errorCode, errorMessage);
        }
    }
}
