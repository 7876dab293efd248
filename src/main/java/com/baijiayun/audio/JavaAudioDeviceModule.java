/*
 * Gathers the interfaces, enums and value classes that recording, playout and routing code share
 * with the app. Errors, state changes and recorded buffers travel through these callbacks and
 * value types, and AudioRoutingController reports route changes through AudioRouteStateCallback.
 * The class holds no state and has no methods of its own.
 */
package com.baijiayun.audio;

/**
 * The Java audio device module's shared types: the callbacks through which WebRtcAudioRecord and
 * WebRtcAudioTrack report to the app, and the parameters and samples they pass around.
 */
public class JavaAudioDeviceModule {

    /** Keeps the system audio mode in line with capture and playout. */
    public interface AudioModeMaintainer {
        /** Called before a record starts, so the mode can be set before capture begins. */
        void onAudioRecordPreCreate();

        /** One of the AudioManager.MODE_* values. */
        void updateMode(int mode);
    }

    /**
     * VloudAudioRecord reports EXCEPTION when startRecording throws, and STATE_MISMATCH when the
     * record is not in the recording state afterwards.
     */
    public enum AudioRecordStartErrorCode {
        AUDIO_RECORD_START_EXCEPTION,
        AUDIO_RECORD_START_STATE_MISMATCH,
    }

    /**
     * VloudAudioRecord calls the init method when creating or initializing the record fails, and
     * calls the start method, with a code, when starting fails.
     */
    public interface AudioRecordErrorCallback {
        void onWebRtcAudioRecordInitError(String errorMessage);

        void onWebRtcAudioRecordStartError(AudioRecordStartErrorCode errorCode, String errorMessage);

        void onWebRtcAudioRecordError(String errorMessage);
    }

    public interface AudioRecordStateCallback {
        void onWebRtcAudioRecordStart();

        void onWebRtcAudioRecordStop();

        /** Another app took the microphone: this record now captures silence (Q and later). */
        void onAudioRecordSilenced();

        void onAudioRecordSilenceCancelled();
    }

    /** One 10 ms buffer of recorded audio. */
    public static class AudioSamples {
        /** An AudioFormat.ENCODING_* value. */
        public final int audioFormat;
        public final int channelCount;
        public final int sampleRate;
        /**
         * For 16-bit PCM, one 10 ms buffer holds sampleRate / 100 × channelCount × 2 bytes; 48000
         * Hz stereo gives 480 × 2 × 2 = 1920 bytes.
         */
        public final byte[] data;

        public AudioSamples(int audioFormat, int channelCount, int sampleRate, byte[] data) {
            this.audioFormat = audioFormat;
            this.channelCount = channelCount;
            this.sampleRate = sampleRate;
            this.data = data;
        }
    }

    public interface SamplesReadyCallback {
        void onWebRtcAudioRecordSamplesReady(AudioSamples samples);
    }

    /** The format of a record created ahead of the engine's own init. */
    public static class PrecreateAudioRecordParam {
        /**
         * Both fields stay 0 until set.
         */
        public int sampleRate;
        public int channelCount;
    }

    public enum AudioTrackStartErrorCode {
        AUDIO_TRACK_START_EXCEPTION,
        AUDIO_TRACK_START_STATE_MISMATCH,
    }

    public interface AudioTrackErrorCallback {
        void onWebRtcAudioTrackInitError(String errorMessage);

        void onWebRtcAudioTrackStartError(AudioTrackStartErrorCode errorCode, String errorMessage);

        void onWebRtcAudioTrackError(String errorMessage);

        /** A full write succeeded after an error: playout runs again. */
        void onWebRtcAudioTrackRun();
    }

    public interface AudioTrackStateCallback {
        /** usage is the AudioAttributes.USAGE_* the track was made for. */
        void onWebRtcAudioTrackCreated(int usage, String info);

        void onWebRtcAudioTrackStart();

        void onWebRtcAudioTrackStop();

        void onWebRtcAudioTrackPaused();

        void onWebRtcAudioTrackResumed();
    }

    public interface AudioRouteStateCallback {
        /** The route the system actually plays to has changed. */
        void onAudioRouteStateChanged(AudioRoutingController.AudioRoute route);
    }
}
