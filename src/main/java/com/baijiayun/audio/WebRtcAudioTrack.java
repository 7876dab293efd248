/*
 * Plays PCM audio that native code supplies, through an Android AudioTrack, and manages the audio
 * focus, audio mode, routing and foreground/background changes around it. initPlayout sizes a 10
 * ms direct buffer whose address native code caches, builds the track through
 * VloudAudioTrackManager, requests focus and attaches routing listeners. startPlayout starts the
 * track and an AudioTrackThread that keeps asking native code to fill the buffer and writes it to
 * the track; stopPlayout reverses this and releases the resources. The focus listener, the
 * app-lifecycle listener and resetAudioTrack play, pause, stop or replace the same shared track
 * under audioTrackLock. A static usage value picks the voice-call or media track variant for every
 * instance.
 */
package com.baijiayun.audio;

import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioAttributes;
import android.media.AudioDeviceInfo;
import android.media.AudioFocusRequest;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRouting;
import android.media.AudioTrack;
import android.os.Build;
import android.os.Handler;
import android.os.Process;

import com.baijiayun.ContextUtils;
import com.baijiayun.ThreadUtils;
import com.baijiayun.utils.LogUtil;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;

import org.brtc.webrtc.sdk.BRTCUtils;
import org.brtc.webrtc.sdk.bean.BRTCCoreLogLevel;
import org.brtc.webrtc.sdk.bean.BRTCCoreLogModuleTag;
import org.brtc.webrtc.sdk.util.Utils;

/**
 * One instance owns the current playout track in audioTrack, while its VloudAudioTrackManager
 * caches up to one call-mode and one media-mode wrapper that audioTrack points at.
 */
public class WebRtcAudioTrack {
    private static final String TAG = "WebRtcAudioTrack";
    /**
     * stopPlayout waits this long for the playout thread to end; on timeout it logs the audio
     * state and goes on releasing the track anyway.
     */
    private static final long AUDIO_TRACK_THREAD_JOIN_TIMEOUT_MS = 2000L;
    /**
     * Handle passed unchanged to both native methods; setNativeAudioTrack must store it before
     * initPlayout, which hands it to nativeCacheDirectBufferAddress.
     */
    private long nativeAudioTrack;
    /**
     * Detached in the constructor, so the checker binds to whichever thread makes the first
     * checked call (initPlayout) rather than the constructing thread.
     */
    private final ThreadUtils.ThreadChecker threadChecker = new ThreadUtils.ThreadChecker();
    /**
     * Serialises reads and swaps of audioTrack and of the manager's cached tracks between the
     * playout thread, the focus callbacks, resetAudioTrack and the release paths.
     */
    private final Object audioTrackLock = new Object();
    /**
     * Held weakly, so get() can return null; the result goes to the routing controller and to
     * WebRtcAudioUtils.logAudioState.
     */
    private final WeakReference<Context> mContext;
    private final AudioManager audioManager;
    private final AudioAttributes audioAttributes;

    /**
     * When false, a full focus loss leaves the track running and schedules no retries, and
     * returning to the foreground does not request focus again; transient loss and gain are
     * handled either way.
     */
    private boolean enableAutoRequestAudioFocus = true;
    /**
     * Rebuilt on every non-null requestAudioFocus call on Android O and above; nothing else in
     * this class reads it.
     */
    private AudioFocusRequest audioFocusRequest;
    /**
     * Forwards every focus change to the routing controller first, so its recorded focus state is
     * current before acting. A gain switches to voice-communication audio mode, restores the
     * user's route if the actual route differs, and restarts the track; a full loss stops the
     * track; a transient loss pauses it. Other changes, such as a loss that allows ducking, are
     * only logged and forwarded.
     */
    private AudioManager.OnAudioFocusChangeListener audioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            BRTCUtils.reportAndLogout2(TAG, BRTCCoreLogLevel.INFO, BRTCCoreLogModuleTag.LM_ADM,
                    "onAudioFocusChange: " + audioFocusTypeToString(focusChange));
            if (routingController != null) {
                routingController.setAudioFocusState(focusChange);
            }
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                    LogUtil.d(TAG, "onAudioFocusChange:  detect current audioMode is media, auto change to voiceCall");
                    // Forces voice-communication usage whatever the static usageAttribute is, so
                    // updateAudioMode picks MODE_IN_COMMUNICATION, or MODE_IN_CALL on legacy or
                    // pre-Lollipop paths.
                    updateAudioMode(new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                            .build());
                    // The route is reapplied only when the controller's actual route differs from
                    // the one the user chose; the route passed is the controller's current route.
                    if (routingController != null && routingController.mActualRouting != routingController.mUserRouting) {
                        LogUtil.d(TAG, "onAudioFocusChange gain focus, actualRoute-"
                                + routingController.mActualRouting
                                + ", userRoute-"
                                + routingController.mUserRouting);
                        LogUtil.d(TAG, "onAudioFocusChange: gain focus, detect current route is not user select, switch to user route-"
                                + routingController.getCurrentAudioRoute());
                        routingController.setAudioRoute(routingController.getCurrentAudioRoute());
                    }
                    // Restarting under the lock keeps this from racing with resetAudioTrack or
                    // releaseAudioResources replacing or clearing audioTrack; play() runs only
                    // when the track is not already playing.
                    synchronized (audioTrackLock) {
                        if (audioTrack != null) {
                            try {
                                if (audioTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
                                    audioTrack.play();
                                }
                            } catch (NullPointerException ex) {
                                LogUtil.e(TAG, "audioTrack is null because thread is not synchronization: " + ex.getMessage());
                            }
                        }
                    }
                    break;
                // Stops rather than pauses, and only when auto focus handling is on; with it off,
                // a full loss leaves playback untouched.
                case AudioManager.AUDIOFOCUS_LOSS:
                    if (enableAutoRequestAudioFocus) {
                        synchronized (audioTrackLock) {
                            if (audioTrack != null) {
                                try {
                                    if (audioTrack.getPlayState() != AudioTrack.PLAYSTATE_STOPPED) {
                                        audioTrack.stop();
                                    }
                                } catch (NullPointerException ex) {
                                    LogUtil.e(TAG, "audioTrack is null because thread is not synchronization: " + ex.getMessage());
                                }
                            }
                        }
                        // Retries run only while the app is in the foreground; a background app
                        // relies on onForeground to ask for focus again.
                        if (!isBackground) {
                            LogUtil.w(TAG, "onAudioFocusChange: app is foreground, but audio focus is lost!");
                            tryToGetAudioFocusDelayed();
                        }
                    }
                    break;
                // A pause runs whatever the auto-focus setting is; a later gain resumes it, since
                // the gain branch plays any track not in the playing state.
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    synchronized (audioTrackLock) {
                        if (audioTrack != null) {
                            try {
                                if (audioTrack.getPlayState() != AudioTrack.PLAYSTATE_PAUSED) {
                                    audioTrack.pause();
                                }
                            } catch (NullPointerException ex) {
                                LogUtil.e(TAG, "audioTrack is null because thread is not synchronization: " + ex.getMessage());
                            }
                        }
                    }
                    break;
                // Remaining focus changes need nothing here beyond the logging and the state
                // already forwarded to the routing controller.
                default:
                    break;
            }
        }
    };
    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so construction
     * needs a thread with a Looper, and focus retries run on that thread.
     */
    private final Handler audioFocusHandler = new Handler();
    /**
     * Created lazily once by tryToGetAudioFocusDelayed and reused for every retry;
     * releaseAudioResources removes any pending post of it.
     */
    private Runnable runnable;

    /**
     * Updated only by the app-status listener registered in the constructor; it gates whether
     * failed focus requests schedule another retry.
     */
    private boolean isBackground;//APP是否处于后台，true,后台；false,不在后台

    /**
     * Started in startPlayout and stopped in stopPlayout.
     */
    private final VolumeLogger volumeLogger;
    /**
     * Static, so the flag applies to every instance; it selects the legacy AudioTrack constructor
     * and the MODE_IN_CALL audio mode.
     */
    private static boolean useLegacyAudioTrack;
    /**
     * Evaluated once at class load, when useLegacyAudioTrack still has its default false.
     */
    private static final int DEFAULT_USAGE = getDefaultUsageAttribute();
    /**
     * Static and shared by all instances; holds an AudioAttributes usage or, in legacy mode, a
     * stream type, and isVoiceCallMode reads it to choose the call or media track.
     */
    private static int usageAttribute = WebRtcAudioTrack.DEFAULT_USAGE;
    /**
     * Static, so one callback serves every instance; initPlayout and both routing listeners notify
     * it with the device that was found.
     */
    private static AudioTrackRouteCallback trackRouteCallback = null;

    private static final int BITS_PER_SAMPLE = 16;
    /**
     * 目前一个buffer的大小是10ms，也就是1s分为100个buffer
     */
    private static final int CALLBACK_BUFFER_SIZE_MS = 10;
    /**
     * 1000 / 10 gives 100 buffers per second, so each buffer holds sampleRate / 100 frames.
     */
    private static final int BUFFERS_PER_SECOND = 1000 / CALLBACK_BUFFER_SIZE_MS;

    private static final boolean useMediaAudioMode = true;
    /**
     * Optional; when null, updateAudioMode computes a mode but applies nothing.
     */
    private JavaAudioDeviceModule.AudioModeMaintainer audioModeMaintainer;
    /**
     * Set by the constructor and forced off by initPlayout when bufferSizeFactor exceeds 1; when
     * on, it selects the low-latency Oreo track builder and lets the playout thread adjust the
     * buffer size each iteration.
     */
    private boolean useLowLatency;
    /**
     * Points at the manager's call or media wrapper; set to null by releaseAudioResources and
     * replaced by resetAudioTrack.
     */
    private IAudioTrackWrap audioTrack;
    private AudioTrackThread audioThread;
    private static final int DEFAULT_AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;
    private final JavaAudioDeviceModule.AudioTrackErrorCallback errorCallback;
    private final JavaAudioDeviceModule.AudioTrackStateCallback stateCallback;
    /**
     * Direct buffer whose address native code caches; emptyBytes has the same capacity and stays
     * all zeros for muting.
     */
    private ByteBuffer byteBuffer;
    private byte[] emptyBytes;
    private int sampleRate;
    private int channelConfig;
    private int minBufferSizeInBytes;
    /**
     * Recorded from each newly created track on Android M and above, otherwise -1, so it describes
     * the most recent track built.
     */
    private int initialBufferSizeInFrames;
    /**
     * Volatile because the playout thread reads it on every loop iteration while other threads set
     * it.
     */
    private volatile boolean speakerMute;
    /**
     * True while resetAudioTrack swaps the track; several getters return fixed values instead of
     * touching the track during that window.
     */
    private volatile boolean isPaused;
    /**
     * Set by the three report methods and by short writes; the playout thread clears it on the
     * next full write and then calls onWebRtcAudioTrackRun.
     */
    private boolean haveError;

    private AudioRoutingController routingController;
    private VloudAudioTrackManager vloudAudioTrackManager;

    /**
     * Builds an instance with no attribute override, no callbacks and low latency off.
     */
    WebRtcAudioTrack(Context context, AudioManager audioManager) {
        this(context, audioManager, null, null, null, false);
    }

    private AudioTrackRoutingListenerForAPI23 trackRouteListenerForAPI23;

    private AudioTrackRoutingListener trackRouteListener;

    WebRtcAudioTrack(Context context, AudioManager audioManager, AudioAttributes audioAttributes,
                     JavaAudioDeviceModule.AudioTrackErrorCallback errorCallback,
                     JavaAudioDeviceModule.AudioTrackStateCallback stateCallback, boolean useLowLatency) {
        // Lets the first checked call bind the thread, since construction and playout control may
        // happen on different threads.
        this.threadChecker.detachThread();
        this.mContext = new WeakReference<>(context);
        this.audioManager = audioManager;
        this.audioAttributes = audioAttributes;
        this.errorCallback = errorCallback;
        this.stateCallback = stateCallback;
        this.volumeLogger = new VolumeLogger(audioManager);
        this.useLowLatency = useLowLatency;
        // The controller gets the context right after it is wrapped, along with this instance,
        // which it can call back into for routing and focus.
        this.routingController = new AudioRoutingController(this.mContext.get(), this);
        this.vloudAudioTrackManager = new VloudAudioTrackManager();

        // On foreground, focus is requested again only when auto handling is on and the controller
        // last recorded LOSS or LOSS_TRANSIENT; with no controller the state reads as 0, which
        // matches neither, so nothing happens.
        Utils.getActivityLifecycle().addOnAppStatusChangedListener(WebRtcAudioTrack.class, new Utils.OnAppStatusChangedListener() {
            @Override
            public void onForeground() {
                LogUtil.i(TAG, "AppToggleBackground: false");
                isBackground = false;
                int audioFocusState = routingController == null
                        ? 0 :
                        routingController.getAudioFocusState();
                if (enableAutoRequestAudioFocus
                        && (audioFocusState == AudioManager.AUDIOFOCUS_LOSS
                        || audioFocusState == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT)) {
                    BRTCUtils.reportAndLogout2(TAG, BRTCCoreLogLevel.INFO, BRTCCoreLogModuleTag.LM_ADM
                            , "Request audio focus after app toggle foreground");
                    // A granted request comes back as a return value rather than through
                    // onAudioFocusChange, so the code below repeats the gain handling and records
                    // GAIN itself.
                    int res = requestAudioFocus(audioFocusChangeListener);
                    if (res == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                        BRTCUtils.reportAndLogout2(TAG, BRTCCoreLogLevel.INFO, BRTCCoreLogModuleTag.LM_ADM
                                , "Success get audio focus after app toggle foreground, current audioMode: " + audioManager.getMode());
                        updateAudioMode(new AudioAttributes.Builder()
                                .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                                .build());
                        // Unlike the focus listener, this restart does not take audioTrackLock.
                        if (audioTrack != null) {
                            try {
                                if (audioTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
                                    audioTrack.play();
                                }
                            } catch (NullPointerException ex) {
                                LogUtil.d(TAG, "audioTrack is null because thread is not synchronization: " + ex.getMessage());
                            }
                        }
                        if (routingController != null) {
                            routingController.setAudioFocusState(AudioManager.AUDIOFOCUS_GAIN);
                        }
                    } else {
                        BRTCUtils.reportAndLogout2(TAG, BRTCCoreLogLevel.WARNING, BRTCCoreLogModuleTag.LM_ADM
                                , "Failed to get audio focus after app toggle foreground");
                        // A refused request starts the two-second retry chain from
                        // tryToGetAudioFocusDelayed.
                        if (!isBackground) {
                            tryToGetAudioFocusDelayed();
                        }
                    }
                }
            }

            @Override
            public void onBackground() {
                LogUtil.i(TAG, "AppToggleBackground: true");
                // Only records the state; going to the background does not pause playback, it just
                // stops new focus retries from being scheduled.
                isBackground = true;
            }
        });

        // API 23 gets the AudioTrack-specific listener and later versions the AudioRouting one;
        // below 23 both stay null, so initPlayout and stopPlayout skip listener registration.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
            this.trackRouteListenerForAPI23 = new AudioTrackRoutingListenerForAPI23();
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            this.trackRouteListener = new AudioTrackRoutingListener();
        }

        LogUtil.d(TAG, "ctor" + WebRtcAudioUtils.getThreadInfo());
    }

    public void setAudioModeMaintainer(JavaAudioDeviceModule.AudioModeMaintainer audioModeMaintainer) {
        this.audioModeMaintainer = audioModeMaintainer;
    }

    /**
     * Changes static state for every instance and resets usageAttribute to the default for the new
     * flag, discarding any usage set earlier through setAudioTrackUsageAttribute.
     */
    public void setUseLegacyAudioTrack(boolean legacyAudioTrack) {
        WebRtcAudioTrack.useLegacyAudioTrack = legacyAudioTrack;
        WebRtcAudioTrack.usageAttribute = WebRtcAudioTrack.getDefaultUsageAttribute();
    }

    /**
     * A known override usage wins over the static usageAttribute. Example: usageAttribute
     * USAGE_MEDIA with a null override gives false; with a USAGE_VOICE_COMMUNICATION override it
     * gives true. USAGE_UNKNOWN also counts as voice call, but only through usageAttribute,
     * because an UNKNOWN override is ignored.
     */
    private static boolean isVoiceCallMode(AudioAttributes overrideAttributes) {
        int usage = WebRtcAudioTrack.usageAttribute;
        if (overrideAttributes != null && overrideAttributes.getUsage() != AudioAttributes.USAGE_UNKNOWN) {
            usage = overrideAttributes.getUsage();
        }
        return usage == AudioAttributes.USAGE_VOICE_COMMUNICATION || usage == AudioAttributes.USAGE_UNKNOWN;
    }

    public void setEnableAutoRequestAudioFocus(boolean enableAutoRequestAudioFocus) {
        BRTCUtils.reportAndLogout2(TAG, BRTCCoreLogLevel.INFO, BRTCCoreLogModuleTag.LM_ADM, "setEnableAutoRequestAudioFocus: " + enableAutoRequestAudioFocus);
        this.enableAutoRequestAudioFocus = enableAutoRequestAudioFocus;
    }

    public boolean getEnableAutoRequestAudioFocus() {
        return this.enableAutoRequestAudioFocus;
    }

    /**
     * Example: a non-legacy track on Lollipop or later with a voice-communication override picks
     * MODE_IN_COMMUNICATION; with usage USAGE_MEDIA it picks MODE_NORMAL.
     */
    public void updateAudioMode(AudioAttributes overrideAttributes) {
        int audioMode = useLegacyAudioTrack
                || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP
                ? AudioManager.MODE_IN_CALL : AudioManager.MODE_IN_COMMUNICATION;
        audioMode = isVoiceCallMode(overrideAttributes)
                ? audioMode: AudioManager.MODE_NORMAL;
        if (audioModeMaintainer != null) {
            audioModeMaintainer.updateMode(audioMode);
        }
    }

    /**
     * Reads the static legacy flag at call time, so its result depends on when it runs: class load
     * and setUseLegacyAudioTrack.
     */
    private static int getDefaultUsageAttribute() {
        if (!useLegacyAudioTrack && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return AudioAttributes.USAGE_MEDIA;
        }
        // legacy tracks use this value directly as the stream type
        return AudioManager.STREAM_MUSIC;
    }

    /**
     * Only drops the routing controller reference; stopPlayout is where monitoring stops and the
     * controller is disposed. Later calls that route through the controller then do nothing or
     * fall back to defaults.
     */
    public void release() {
        if (this.routingController != null) {
            this.routingController = null;
        }
        // Both cached tracks are released under the lock so the playout thread cannot be mid-write
        // on one of them.
        synchronized (audioTrackLock) {
            if (vloudAudioTrackManager != null) {
                vloudAudioTrackManager.release();
                vloudAudioTrackManager = null;
            }
        }
    }

    /**
     * Must run before initPlayout, whose first native call passes this handle.
     */
    public void setNativeAudioTrack(long ptr) {
        this.nativeAudioTrack = ptr;
    }

    /**
     * Returns the scaled minimum buffer size in bytes, or -1 on failure. Example: 48000 Hz stereo
     * gives a 1920-byte buffer; with a platform minimum of 3840 bytes and a factor of 1.5 it
     * returns 5760. A second call without stopPlayout fails with a conflict error.
     */
    private int initPlayout(int sampleRate, int channels, double bufferSizeFactor) {
        this.threadChecker.checkIsOnValidThread();
        LogUtil.i(TAG, "initPlayout(sampleRate=" + sampleRate + ", channels=" + channels + ", bufferSizeFactor=" + bufferSizeFactor + ")");
        // Two bytes per 16-bit sample times channels times frames per 10 ms; integer division
        // truncates, so 22050 Hz gives 220 frames rather than 220.5.
        this.byteBuffer = ByteBuffer.allocateDirect(2 * channels * (sampleRate / BUFFERS_PER_SECOND));
        LogUtil.d(TAG, "byteBuffer.capacity: " + this.byteBuffer.capacity());
        this.emptyBytes = new byte[this.byteBuffer.capacity()];
        // Native code keeps this buffer's address and writes into it for each playout request, so
        // the buffer must not be replaced while playout runs.
        nativeCacheDirectBufferAddress(this.nativeAudioTrack, this.byteBuffer);
        this.sampleRate = sampleRate;
        this.channelConfig = channelCountToConfiguration(channels);
        // getMinBufferSize returns a negative error code for unsupported parameters; scaled, that
        // stays below the capacity and lands in the error branch below.
        int minBufferSize = AudioTrack.getMinBufferSize(sampleRate, this.channelConfig, DEFAULT_AUDIO_FORMAT);
        this.minBufferSizeInBytes = (int) (minBufferSize * bufferSizeFactor);
        LogUtil.d(TAG, "minBufferSizeInBytes: " + this.minBufferSizeInBytes);
        BRTCUtils.reportAndLogout2(TAG, BRTCCoreLogLevel.INFO, BRTCCoreLogModuleTag.LM_ADM,
                "initPlayout(sampleRate=" + sampleRate + ", channels=" + channels + ", bufferSizeFactor=" + bufferSizeFactor + ", byteBuffer.capacity=" + byteBuffer.capacity() + ", minBufferSizeInBytes=" + minBufferSizeInBytes + ")");
        WebRtcAudioUtils.reportPlayOutAudioState(TAG, audioManager);
        // Rejects a platform minimum that cannot hold even one 10 ms callback buffer.
        if (this.minBufferSizeInBytes < this.byteBuffer.capacity()) {
            reportWebRtcAudioTrackInitError("AudioTrack.getMinBufferSize returns an invalid value.");
            return -1;
        } else {
            // The downgrade sticks to the instance, since useLowLatency is never set back to true.
            if (bufferSizeFactor > 1.0D) {
                this.useLowLatency = false;
            }

            // Routing monitoring starts before the track exists; stopPlayout stops and disposes
            // it.
            if (routingController != null) {
                routingController.initialize();
                routingController.startMonitoring();
            }

            synchronized (this.audioTrackLock) {
                if (this.audioTrack != null) {
                    this.reportWebRtcAudioTrackInitError("Conflict with existing AudioTrack.");
                    return -1;
                } else {
                    // The manager may hand back an already cached wrapper if the mode and
                    // parameters match the last creation; isValid then checks the wrapper for the
                    // mode chosen from the same attributes.
                    this.audioTrack = vloudAudioTrackManager.createAudioTrackWrapUnified(sampleRate, this.channelConfig, minBufferSizeInBytes, this.audioAttributes);
                    if (!vloudAudioTrackManager.isValid()) {
                        this.releaseAudioResources();
                        return -1;
                    }
                }
            }
            // The result is ignored, so playout still starts without focus; later focus changes
            // come through the stored listener.
            requestAudioFocus(audioFocusChangeListener);
            this.logMainParameters();
            this.logMainParametersExtended();

            // Device details are queried only on Android N and above and when the device reports
            // an audio output feature.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    && ContextUtils.getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_AUDIO_OUTPUT)) {
                AudioDeviceInfo audioDeviceInfo = audioTrack.getPreferredDevice();
                if (audioDeviceInfo != null) {
                    int deviceType = audioDeviceInfo.getType();
                    LogUtil.d(TAG, "initPlayout: audio track default deviceType = " + deviceType);
                } else {
                    LogUtil.d(TAG, "initPlayout: audioTrack has no preferred device");
                    audioDeviceInfo = audioTrack.getRoutedDevice();
                    if (audioDeviceInfo != null) {
                        LogUtil.d(TAG, "initPlayout: getRoutedDevice deviceType = " + audioDeviceInfo.getType());
                    }
                }
                // The callback gets the preferred device if one is set, otherwise the routed
                // device.
                if (audioDeviceInfo != null && trackRouteCallback != null) {
                    trackRouteCallback.onAudioTrackRouteNotify(1, audioDeviceInfo);
                }
            } else {
                LogUtil.d(TAG, "initPlayout: audioTrack has no PackageManager.FEATURE_AUDIO_OUTPUT");
            }

            // Registered here and removed in stopPlayout before the track is released.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
                if (trackRouteListenerForAPI23 != null) {
                    audioTrack.addOnRoutingChangedListener(trackRouteListenerForAPI23, null);
                }
            } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                if (trackRouteListener != null) {
                    audioTrack.addOnRoutingChangedListener(trackRouteListener, null);
                }
            }

            return this.minBufferSizeInBytes;
        }
    }

    /**
     * 尝试获取音频焦点，如果获取失败，间隔两秒继续尝试。
     */
    private void tryToGetAudioFocusDelayed() {
        // Runnable is built once and reused. Each call posts it 2000 ms ahead; when it runs it
        // removes any other pending copies of itself, so overlapping calls collapse into one
        // attempt. A failed attempt while in the foreground calls this method again, chaining
        // retries every two seconds until focus is granted or the app goes to the background.
        if (runnable == null) {
            runnable = new Runnable() {
                @Override
                public void run() {
                    //每次间隔两秒去取得焦点的时候，删除消息队列中之前的消息。保证只有一个去获取焦点的消息。
                    if (audioFocusHandler != null) {
                        audioFocusHandler.removeCallbacks(this);
                    }
                    // A grant repeats the gain handling of the focus listener, recording GAIN,
                    // switching to voice-communication mode and restarting the track, but it does
                    // not reapply the user's route.
                    int res = requestAudioFocus(audioFocusChangeListener);
                    if (res == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                        LogUtil.i(TAG, "tryToGetAudioFocusDelayed: get audio focus success");
                        if (routingController != null) {
                            routingController.setAudioFocusState(AudioManager.AUDIOFOCUS_GAIN);
                        }
                        LogUtil.d(TAG, "onForeground:  detect current audioMode not voice call, auto change to voiceCall");
                        updateAudioMode(new AudioAttributes.Builder()
                                .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                                .build());
                        //申请到了焦点，需要继续播放
                        if (audioTrack != null) {
                            try {
                                if (audioTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
                                    audioTrack.play();
                                }
                            } catch (NullPointerException ex) {
                                LogUtil.d(TAG, "audioTrack is null because thread is not synchronization: " + ex.getMessage());
                            }
                        }
                    } else {
                        LogUtil.i(TAG, "tryToGetAudioFocusDelayed: get audio focus failed");
                        //如果处于后台，不执行重复定时任务
                        if (!isBackground) {
                            tryToGetAudioFocusDelayed();
                        }
                    }
                }
            };
        }
        // Posting again before the runnable has run queues another copy, which the first run then
        // removes.
        audioFocusHandler.postDelayed(runnable, 2000);
    }

    /**
     * Requires a track from a successful initPlayout and no running thread; assertTrue throws
     * otherwise. On failure it releases the track and focus and returns false; on success the new
     * thread reports the START state itself.
     */
    private boolean startPlayout() {
        this.threadChecker.checkIsOnValidThread();
        this.volumeLogger.start();
        BRTCUtils.reportAndLogout2(TAG, BRTCCoreLogLevel.INFO, BRTCCoreLogModuleTag.LM_ADM, "startPlayout");
        assertTrue(this.audioTrack != null);
        assertTrue(this.audioThread == null);
        try {
            this.audioTrack.play();
        } catch (IllegalStateException e) {
            this.reportWebRtcAudioTrackStartError(JavaAudioDeviceModule.AudioTrackStartErrorCode.AUDIO_TRACK_START_EXCEPTION, "AudioTrack.play failed: " + e.getMessage());
            this.releaseAudioResources();
            return false;
        }

        // play() can return without throwing yet leave the track in another state, so the state is
        // checked too.
        if (this.audioTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
            this.reportWebRtcAudioTrackStartError(JavaAudioDeviceModule.AudioTrackStartErrorCode.AUDIO_TRACK_START_STATE_MISMATCH, "AudioTrack.play failed - incorrect state: " + this.audioTrack.getPlayState());
            this.releaseAudioResources();
            return false;
        } else {
            this.audioThread = new AudioTrackThread("AudioTrackJavaThread");
            this.audioThread.start();
            return true;
        }
    }

    /**
     * Order matters: the thread is told to quit, interrupted and joined before the track is
     * stopped, so the loop does not keep writing into a track that is stopped and then released.
     * Listeners are removed before releaseAudioResources clears audioTrack.
     */
    private boolean stopPlayout() {
        this.threadChecker.checkIsOnValidThread();
        this.volumeLogger.stop();
        BRTCUtils.reportAndLogout2(TAG, BRTCCoreLogLevel.INFO, BRTCCoreLogModuleTag.LM_ADM, "stopPlayout");
        // Requires a prior successful startPlayout; otherwise assertTrue throws.
        assertTrue(this.audioThread != null);
        this.logUnderrunCount();
        this.audioThread.stopThread();
        LogUtil.d(TAG, "Stopping the AudioTrackThread...");
        this.audioThread.interrupt();
        // A join timeout is only logged; teardown continues while the thread may still be alive.
        if (!ThreadUtils.joinUninterruptibly(this.audioThread, AUDIO_TRACK_THREAD_JOIN_TIMEOUT_MS)) {
            LogUtil.e(TAG, "Join of AudioTrackThread timed out.");
            WebRtcAudioUtils.logAudioState(TAG, this.mContext.get(), this.audioManager);
        }

        LogUtil.d(TAG, "AudioTrackThread has now been stopped.");
        this.audioThread = null;
        synchronized (this.audioTrackLock) {
            if (this.audioTrack != null) {
                LogUtil.d(TAG, "Calling AudioTrack.stop...");
                try {
                    this.audioTrack.stop();
                    LogUtil.d(TAG, "AudioTrack.stop is done.");
                    // STOP is reported only when stop() did not throw.
                    this.doAudioTrackStateCallback(AUDIO_TRACK_STATE.STOP);
                } catch (IllegalStateException e) {
                    LogUtil.e(TAG, "AudioTrack.stop failed: " + e.getMessage());
                }
            }
        }

        // initPlayout initializes and starts monitoring again on the next playout.
        if (routingController != null) {
            routingController.stopMonitoring();
            routingController.dispose();
        }

        // audioTrack is still set here because releaseAudioResources runs afterwards.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
            if (trackRouteListenerForAPI23 != null && audioTrack != null) {
                audioTrack.removeOnRoutingChangedListener(trackRouteListenerForAPI23);
            }
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            if (trackRouteListener != null && audioTrack != null) {
                audioTrack.removeOnRoutingChangedListener(trackRouteListener);
            }
        }

        // Release the AudioTrack instance and abandon audio focus.
        this.releaseAudioResources();
        // Returns true once the opening assertion passes, even when the join timed out or stop()
        // failed.
        return true;
    }

    @SuppressWarnings("unused")
    private int getStreamMaxVolume() {
        this.threadChecker.checkIsOnValidThread();
        LogUtil.d(TAG, "getStreamMaxVolume");
        return this.audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
    }

    @SuppressWarnings("unused")
    private boolean setStreamVolume(int volume) {
        this.threadChecker.checkIsOnValidThread();
        LogUtil.d(TAG, "setStreamVolume(" + volume + ")");
        // On fixed-volume devices nothing is changed and false is returned.
        if (this.isVolumeFixed()) {
            LogUtil.e(TAG, "The device implements a fixed volume policy.");
            return false;
        } else {
            // Flag 0 sets the volume without showing UI or playing a sound.
            this.audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, volume, 0);
            return true;
        }
    }

    @SuppressWarnings("unused")
    private boolean isVolumeFixed() {
        // isVolumeFixed needs Lollipop, so older devices report false.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ? false : this.audioManager.isVolumeFixed();
    }

    @SuppressWarnings("unused")
    private int getStreamVolume() {
        this.threadChecker.checkIsOnValidThread();
        LogUtil.d(TAG, "getStreamVolume");
        return this.audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
    }

    @SuppressWarnings("unused")
    private int GetPlayoutUnderrunCount() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (isPaused) return -3;
            return this.audioTrack != null ? this.audioTrack.getUnderrunCount() : -1;
        } else {
            return -2;
        }
    }

    /**
     * Needs a non-null track; initPlayout calls it only after creation succeeded.
     */
    private void logMainParameters() {
        LogUtil.d(TAG, "AudioTrack: format: " + audioTrack.getAudioFormat() + ", stream Type: " + audioTrack.getStreamType() + ", session ID: " + audioTrack.getAudioSessionId()
                + ", channels: " + audioTrack.getChannelCount() + ", sample rate: " + audioTrack.getSampleRate() + ", max gain: " + AudioTrack.getMaxVolume());
    }

    /**
     * Only logs: compares the requested rate with the native rate of the voice-call stream.
     */
    private static void logNativeOutputSampleRate(int requestedSampleRateInHz) {
        int nativeOutputSampleRate = AudioTrack.getNativeOutputSampleRate(AudioManager.STREAM_VOICE_CALL);
        LogUtil.d(TAG, "nativeOutputSampleRate: " + nativeOutputSampleRate);
        if (requestedSampleRateInHz != nativeOutputSampleRate) {
            LogUtil.w(TAG, "Unable to use fast mode since requested sample rate is not native");
        }
    }

    //<editor-fold desc="Create AudioTrack Functions">
    private static AudioAttributes getAudioAttributes(AudioAttributes overrideAttributes) {
        // Defaults come from the static usageAttribute and speech content; override usage and
        // content type replace them only when known, while flags are copied as they are. Example:
        // an override with USAGE_VOICE_COMMUNICATION and unknown content gives voice-communication
        // usage with speech content.
        AudioAttributes.Builder attributesBuilder = new AudioAttributes.Builder()
                .setUsage(usageAttribute)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH);
        if (overrideAttributes != null) {
            LogUtil.d(TAG, "overrideAttributes: " + WebRtcAudioUtils.usageToString(overrideAttributes.getUsage()) + " " + overrideAttributes.getContentType());
            if (overrideAttributes.getUsage() != AudioAttributes.USAGE_UNKNOWN) {
                attributesBuilder.setUsage(overrideAttributes.getUsage());
            }
            if (overrideAttributes.getContentType() != AudioAttributes.CONTENT_TYPE_UNKNOWN) {
                attributesBuilder.setContentType(overrideAttributes.getContentType());
            }
            attributesBuilder.setFlags(overrideAttributes.getFlags());
            // setAllowedCapturePolicy exists from Android Q, hence the separate helper.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                attributesBuilder = applyAttributesOnQOrHigher(attributesBuilder, overrideAttributes);
            }
        }
        return attributesBuilder.build();
    }

    /**
     * Uses the attributes constructor in stream mode with a new session and no performance mode.
     */
    private static AudioTrack createAudioTrackOnLollipopOrHigher(int sampleRateInHz, int channelConfig, int bufferSizeInBytes, AudioAttributes overrideAttributes) {
        logNativeOutputSampleRate(sampleRateInHz);
        AudioAttributes audioAttributes = getAudioAttributes(overrideAttributes);
        AudioFormat.Builder audioFormatBuilder = new AudioFormat.Builder()
                .setEncoding(DEFAULT_AUDIO_FORMAT)
                .setSampleRate(sampleRateInHz)
                .setChannelMask(channelConfig);
        AudioFormat audioFormat = audioFormatBuilder.build();
        BRTCUtils.reportAndLogout2(TAG, BRTCCoreLogLevel.INFO, BRTCCoreLogModuleTag.LM_ADM,
                "createAudioTrackOnLollipopOrHigher with usage: " + WebRtcAudioUtils.usageToString(audioAttributes.getUsage()) + ", overrideAttributes: " + overrideAttributes);
        return new AudioTrack(audioAttributes, audioFormat, bufferSizeInBytes, AudioTrack.MODE_STREAM, AudioManager.AUDIO_SESSION_ID_GENERATE);
    }

    /**
     * Reached only when low latency is on, the device runs Oreo or later and the legacy flag is
     * off; it asks for low-latency performance mode.
     */
    private static AudioTrack createAudioTrackOnOreoOrHigher(int sampleRateInHz, int channelConfig, int bufferSizeInBytes, AudioAttributes overrideAttributes) {
        logNativeOutputSampleRate(sampleRateInHz);
        AudioAttributes audioAttributes = getAudioAttributes(overrideAttributes);
        LogUtil.i(TAG, "createAudioTrackOnOreoOrHigher with usage: "
                + WebRtcAudioUtils.usageToString(audioAttributes.getUsage()) + ", overrideAttributes: " + overrideAttributes);
        return (new AudioTrack.Builder())
                .setAudioAttributes(audioAttributes)
                .setAudioFormat((new AudioFormat.Builder())
                        .setEncoding(DEFAULT_AUDIO_FORMAT)
                        .setSampleRate(sampleRateInHz)
                        .setChannelMask(channelConfig)
                        .build())
                .setBufferSizeInBytes(bufferSizeInBytes)
                .setPerformanceMode(AudioTrack.PERFORMANCE_MODE_LOW_LATENCY)
                .setTransferMode(AudioTrack.MODE_STREAM)
                .setSessionId(AudioManager.AUDIO_SESSION_ID_GENERATE)
                .build();
    }

    /**
     * Carries the override's capture policy into the builder.
     */
    private static AudioAttributes.Builder applyAttributesOnQOrHigher(
            AudioAttributes.Builder builder, AudioAttributes overrideAttributes) {
        return builder.setAllowedCapturePolicy(overrideAttributes.getAllowedCapturePolicy());
    }

    /**
     * Voice-communication usage maps to STREAM_VOICE_CALL and media usage to STREAM_MUSIC; any
     * other value is passed through unchanged as the stream type.
     */
    private static AudioTrack createAudioTrackOnLowerThanLollipop(int sampleRateInHz, int channelConfig, int bufferSizeInBytes) {
        int streamType = usageAttribute == AudioAttributes.USAGE_VOICE_COMMUNICATION ?
                AudioManager.STREAM_VOICE_CALL : usageAttribute == AudioAttributes.USAGE_MEDIA ?
                AudioManager.STREAM_MUSIC : usageAttribute;
        LogUtil.i(TAG, "createAudioTrackOnLowerThanLollipop, usage: " + WebRtcAudioUtils.usageToString(usageAttribute)
                + ", streamType:" + WebRtcAudioUtils.usageToString(streamType));
        return new AudioTrack(streamType, sampleRateInHz, channelConfig, DEFAULT_AUDIO_FORMAT, bufferSizeInBytes, AudioTrack.MODE_STREAM);
    }
    //</editor-fold>

    private void logBufferSizeInFrames() {
        // getBufferSizeInFrames exists from Android M.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            LogUtil.d(TAG, "AudioTrack: buffer size in frames: " + this.audioTrack.getBufferSizeInFrames());
        }
    }

    @SuppressWarnings("unused")
    private int getBufferSizeInFrames() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (isPaused) return minBufferSizeInBytes;
            return this.audioTrack.getBufferSizeInFrames();
        } else {
            return -1;
        }
    }

    @SuppressWarnings("unused")
    private int getInitialBufferSizeInFrames() {
        return this.initialBufferSizeInFrames;
    }

    private void logBufferCapacityInFrames() {
        // getBufferCapacityInFrames exists from Android N.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LogUtil.d(TAG, "AudioTrack: buffer capacity in frames: " + this.audioTrack.getBufferCapacityInFrames());
        }
    }

    private void logMainParametersExtended() {
        this.logBufferSizeInFrames();
        this.logBufferCapacityInFrames();
    }

    private void logUnderrunCount() {
        // Skipped during a reset, when the track is being replaced.
        if (!isPaused && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LogUtil.d(TAG, "underrun count: " + this.audioTrack.getUnderrunCount());
        }
    }

    /**
     * Throws whether or not JVM assertions are enabled, unlike the assert keyword.
     */
    private static void assertTrue(boolean condition) {
        if (!condition) {
            throw new AssertionError("Expected condition to be true");
        }
    }

    /**
     * Any count other than 1 maps to stereo, although initPlayout still sizes the buffer with the
     * given count.
     */
    private int channelCountToConfiguration(int channels) {
        return channels == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO;
    }

    /**
     * Native code records the direct buffer's address so later playout requests fill it in place.
     */
    private static native void nativeCacheDirectBufferAddress(long nativeAudioTrack, ByteBuffer byteBuffer);

    /**
     * Asks native code to write this many bytes into the cached buffer; the Java position does not
     * move.
     */
    private static native void nativeGetPlayoutData(long nativeAudioTrack, int bytes);

    /**
     * Applied by the playout thread on its next iteration; native data is still pulled and then
     * replaced with silence.
     */
    public void setSpeakerMute(boolean mute) {
        LogUtil.w(TAG, "setSpeakerMute(" + mute + ")");
        this.speakerMute = mute;
    }

    // Releases the AudioTrack resources and abandons audio focus.
    private void releaseAudioResources() {
        // Abandons focus, cancels any pending focus retry and releases both cached tracks. The
        // manager object is kept, so the next creation builds fresh tracks because its caches are
        // now empty.
        LogUtil.d(TAG, "releaseAudioResources");
        // Passing null abandons focus with the stored listener; the FAILED result is ignored.
        requestAudioFocus(null);
        if (runnable != null) {
            audioFocusHandler.removeCallbacks(runnable);
        }
        synchronized (audioTrackLock) {
            if (vloudAudioTrackManager != null) {
                vloudAudioTrackManager.release();
                audioTrack = null;
            }
        }
    }

    /**
     * All three report methods log, set haveError, dump the audio state and forward to the error
     * callback when one exists.
     */
    private void reportWebRtcAudioTrackInitError(String errorMessage) {
        BRTCUtils.reportAndLogout2(TAG, BRTCCoreLogLevel.ERROR, BRTCCoreLogModuleTag.LM_ADM,
                "Init playout error: " + errorMessage);
        this.haveError = true;
        WebRtcAudioUtils.logAudioState(TAG, this.mContext.get(), this.audioManager);
        if (this.errorCallback != null) {
            this.errorCallback.onWebRtcAudioTrackInitError(errorMessage);
        }

    }

    private void reportWebRtcAudioTrackStartError(JavaAudioDeviceModule.AudioTrackStartErrorCode errorCode, String errorMessage) {
        BRTCUtils.reportAndLogout2(TAG, BRTCCoreLogLevel.ERROR, BRTCCoreLogModuleTag.LM_ADM,
                "Start playout error: " + errorCode + ". " + errorMessage);
        this.haveError = true;
        WebRtcAudioUtils.logAudioState(TAG, this.mContext.get(), this.audioManager);
        if (this.errorCallback != null) {
            this.errorCallback.onWebRtcAudioTrackStartError(errorCode, errorMessage);
        }

    }

    private void reportWebRtcAudioTrackError(String errorMessage) {
        BRTCUtils.reportAndLogout2(TAG, BRTCCoreLogLevel.ERROR, BRTCCoreLogModuleTag.LM_ADM,
                "Run-time playback error: " + errorMessage);
        this.haveError = true;
        WebRtcAudioUtils.logAudioState(TAG, this.mContext.get(), this.audioManager);
        if (this.errorCallback != null) {
            this.errorCallback.onWebRtcAudioTrackError(errorMessage);
        }

    }

    private void doAudioTrackStateCallback(AUDIO_TRACK_STATE audioState) {
        doAudioTrackStateCallback(audioState, "");
    }

    /**
     * CREATED passes the static usageAttribute with the info text; the other states carry no
     * arguments; without a state callback the state is only logged.
     */
    private void doAudioTrackStateCallback(AUDIO_TRACK_STATE audioState, String message) {
        LogUtil.d(TAG, "doAudioTrackStateCallback: " + audioState);
        if (this.stateCallback != null) {
            if (audioState == AUDIO_TRACK_STATE.CREATED) {
                this.stateCallback.onWebRtcAudioTrackCreated(WebRtcAudioTrack.usageAttribute, message);
            } else if (audioState == AUDIO_TRACK_STATE.START) {
                this.stateCallback.onWebRtcAudioTrackStart();
            } else if (audioState == AUDIO_TRACK_STATE.STOP) {
                this.stateCallback.onWebRtcAudioTrackStop();
            } else if (audioState == AUDIO_TRACK_STATE.PAUSE) {
                this.stateCallback.onWebRtcAudioTrackPaused();
            } else if (audioState == AUDIO_TRACK_STATE.RESUME) {
                this.stateCallback.onWebRtcAudioTrackResumed();
            } else {
                LogUtil.w(TAG, "Unknown audio state");
            }
        }
    }

    /**
     * Synchronized on the class; this only records the value, and setSystemVolumeType is what
     * rebuilds the track afterwards.
     */
    public static synchronized void setAudioTrackUsageAttribute(int usage) {
        LogUtil.i(TAG, "AudioTrack usage attribute is changed from "
                + WebRtcAudioUtils.usageToString(WebRtcAudioTrack.usageAttribute) + " to " + WebRtcAudioUtils.usageToString(usage));
        WebRtcAudioTrack.usageAttribute = usage;
    }

    @SuppressWarnings("unused")
    private int getAudioTrackPlayoutPosition() {
        this.threadChecker.checkIsOnValidThread();
        if (isPaused) return -1;
        return this.audioTrack != null ? this.audioTrack.getPlaybackHeadPosition() : -1;
    }

    public void setSpeakerPhoneOn(boolean isOn) {
        LogUtil.d(TAG, "setSpeakerPhoneOn, wasOn: " + audioManager.isSpeakerphoneOn() + "; on: " + isOn);
        this.audioManager.setSpeakerphoneOn(isOn);
    }

    /**
     * Scales the stream index to 0–100 and truncates. Example: index 7 of max 15 gives 7 × 6.67 =
     * 46.7, returned as 46. isStream picks the music stream, otherwise voice call; a zero maximum
     * returns 0.
     */
    public int getSpeakerVolume(boolean isStream) {
        LogUtil.d(TAG, "getSpeakerVolume: " + isStream);
        int currentVolume = 0;
        int stream = isStream ? AudioManager.STREAM_MUSIC : AudioManager.STREAM_VOICE_CALL;
        int maxVolume = this.audioManager.getStreamMaxVolume(stream);
        if (maxVolume != 0) {
            currentVolume = (int) (this.audioManager.getStreamVolume(stream) * (100.0f / maxVolume));
        }
        return currentVolume;
    }

    @SuppressWarnings("SameParameterValue")
    public void setSpeakerVolume(int vol) {
        // Clamps to 0–100, then rounds half up on each stream's own scale. Example: 50 with a
        // music maximum of 15 gives round(7.5) = 8, and a call maximum of 5 gives round(2.5) = 3.
        int _vol = Math.max(Math.min(vol, 100), 0);
        int musicMaxVol = this.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int callMaxVol = this.audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
        int musicVol = (int) Math.round(((double) musicMaxVol * _vol) / 100.0D);
        int callVol = (int) Math.round(((double) callMaxVol * _vol) / 100.0D);
        LogUtil.i(TAG, "setSpeakerVolume, music: " + musicVol + ", voice_call: " + callVol);
        this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, musicVol, AudioManager.FLAG_PLAY_SOUND);
        this.audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, callVol, AudioManager.FLAG_PLAY_SOUND);
    }

    /**
     * Returns 1 when the usage changed and a track reset was attempted, 0 when it already matched;
     * the reset's own result is not passed on.
     */
    public int setSystemVolumeType(int type) {
        if (type != WebRtcAudioTrack.usageAttribute) {
            WebRtcAudioTrack.setAudioTrackUsageAttribute(type);
            resetAudioTrack();
            return 1;
        } else {
            return 0;
        }
    }

    public void setAudioRoute(AudioRoutingController.AudioRoute route) {
        if (routingController != null) {
            routingController.setAudioRoute(route);
        }
    }

    /**
     * Pauses the thread so it stops writing, marks isPaused, stops the old track, gets a track for
     * the new usage, plays it and checks its state, then resumes. Returns 0 also when there is no
     * track, -1 when the new track is invalid and -2 when play fails.
     */
    private int resetAudioTrack() {
        //1.pause
        if (audioThread != null) {
            audioThread.pausePlayout();
        }

        synchronized (audioTrackLock) {
            if (this.audioTrack == null) {
                return 0;
            }

            //2.记录是否正在播放
            isPaused = true;

            //2.stop
            if (this.audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
                // The old wrapper is not released here; it stays cached in the manager for its
                // mode and can be reused if the mode switches back.
                this.audioTrack.stop();
            } else {
                LogUtil.w(TAG, "Previous AudioTrack is not playing");
            }

            //3.create
            this.audioTrack = vloudAudioTrackManager.createAudioTrackWrapUnified(sampleRate, this.channelConfig,
                    minBufferSizeInBytes, this.audioAttributes);
            if (!vloudAudioTrackManager.isValid()) {
                LogUtil.d(TAG, "audioTrack is null");
                return -1;
            }

            //4.play
            try {
                this.audioTrack.play();
            } catch (IllegalStateException e) {
                this.reportWebRtcAudioTrackStartError(JavaAudioDeviceModule.AudioTrackStartErrorCode.AUDIO_TRACK_START_EXCEPTION, "AudioTrack.play failed: " + e.getMessage());
                this.releaseAudioResources();
                return -2;
            }

            //5.检查状态
            if (this.audioTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
                this.reportWebRtcAudioTrackStartError(JavaAudioDeviceModule.AudioTrackStartErrorCode.AUDIO_TRACK_START_STATE_MISMATCH, "AudioTrack.play failed - incorrect state :" + this.audioTrack.getPlayState());
                this.releaseAudioResources();
                return -2;
            }
            isPaused = false;
        }

        if (audioThread != null) {
            //5.unPause
            audioThread.resumePlayout();
        }

        return 0;
    }

    /**
     * Playout loop: pull 10 ms from native code, optionally silence it, and write it to the
     * current track under the lock until stopThread clears keepAlive.
     */
    private class AudioTrackThread extends Thread {
        private volatile boolean keepAlive;
        private volatile boolean pausePlayout;
        /**
         * Used only when useLowLatency is on, to adjust the track's buffer size after each write.
         */
        private LowLatencyAudioBufferManager bufferManager = new LowLatencyAudioBufferManager();

        public AudioTrackThread(String name) {
            super(name);
            this.keepAlive = true;
        }

        public void run() {
            // Urgent-audio priority reduces the chance of underruns.
            Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
            LogUtil.d(TAG, "AudioTrackThread" + WebRtcAudioUtils.getThreadInfo());
            synchronized (WebRtcAudioTrack.this.audioTrackLock) {
                if (WebRtcAudioTrack.this.audioTrack != null) {
                    // Throws AssertionError, ending the thread, if the track is not playing when
                    // the loop starts.
                    assertTrue(WebRtcAudioTrack.this.audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING);
                } else {
                    LogUtil.e(TAG, "audioThread run error: audioTrack is null!!!");
                }
            }

            WebRtcAudioTrack.this.doAudioTrackStateCallback(AUDIO_TRACK_STATE.START);
            // Fixed for the thread's lifetime at one 10 ms buffer.
            int sizeInBytes = WebRtcAudioTrack.this.byteBuffer.capacity();

            while (this.keepAlive) {
                WebRtcAudioTrack.nativeGetPlayoutData(WebRtcAudioTrack.this.nativeAudioTrack, sizeInBytes);
                // remaining() equals capacity here because native writes leave the position at 0
                // and each pass ends with a rewind.
                assertTrue(sizeInBytes <= WebRtcAudioTrack.this.byteBuffer.remaining());
                // clear() and put() leave the position at the end, so it is reset to 0 before the
                // write reads the zeros.
                if (WebRtcAudioTrack.this.speakerMute) {
                    WebRtcAudioTrack.this.byteBuffer.clear();
                    WebRtcAudioTrack.this.byteBuffer.put(WebRtcAudioTrack.this.emptyBytes);
                    WebRtcAudioTrack.this.byteBuffer.position(0);
                }

                // While paused, native data is still pulled but dropped, and the loop does not
                // reach the write.
                if (pausePlayout) {
                    continue;
                }

                synchronized (WebRtcAudioTrack.this.audioTrackLock) {
                    // Writing under the lock keeps resetAudioTrack and releaseAudioResources from
                    // swapping the track mid-write.
                    int bytesWritten = writeBytes(WebRtcAudioTrack.this.audioTrack, WebRtcAudioTrack.this.byteBuffer, sizeInBytes);

                    // A short write only sets haveError; a negative result also ends the loop and
                    // reports a run-time error. The next full write clears the flag and reports
                    // recovery, including after init or start errors.
                    if (bytesWritten != sizeInBytes) {
                        WebRtcAudioTrack.this.haveError = true;
                        if (bytesWritten < 0) {
                            this.keepAlive = false;
                            WebRtcAudioTrack.this.reportWebRtcAudioTrackError("AudioTrack.write failed: " + bytesWritten);
                        }
                    } else if (WebRtcAudioTrack.this.haveError) {
                        WebRtcAudioTrack.this.haveError = false;
                        if (errorCallback != null) {
                            errorCallback.onWebRtcAudioTrackRun();
                        }
                    }

                    if (WebRtcAudioTrack.this.useLowLatency) {
                        bufferManager.maybeAdjustBufferSize(WebRtcAudioTrack.this.audioTrack);
                    }

                }
                // The byte buffer must be rewinded since byteBuffer.position() is
                // increased at each call to AudioTrack.write(). If we don't do this,
                // next call to AudioTrack.write() will fail.
                WebRtcAudioTrack.this.byteBuffer.rewind();
            }

        }

        /**
         * Lollipop and later use the ByteBuffer blocking write; older versions write from the
         * buffer's backing array.
         */
        private int writeBytes(IAudioTrackWrap audioTrack, ByteBuffer byteBuffer, int sizeInBytes) {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                    ? audioTrack.write(byteBuffer, sizeInBytes, AudioTrack.WRITE_BLOCKING)
                    : audioTrack.write(byteBuffer.array(), byteBuffer.arrayOffset(), sizeInBytes);
        }

        /**
         * The loop exits after finishing its current iteration.
         */
        public void stopThread() {
            LogUtil.d(TAG, "stopThread");
            this.keepAlive = false;
        }

        /**
         * The PAUSE callback runs on the caller's thread, not the playout thread.
         */
        public void pausePlayout() {
            LogUtil.i(TAG, "pausePlayout");
            pausePlayout = true;
            WebRtcAudioTrack.this.doAudioTrackStateCallback(AUDIO_TRACK_STATE.PAUSE);
        }

        public void resumePlayout() {
            LogUtil.i(TAG, "resumePlayout");
            pausePlayout = false;
            WebRtcAudioTrack.this.doAudioTrackStateCallback(AUDIO_TRACK_STATE.RESUME);
        }
    }

    /**
     * Falls back to Speakerphone once release() has dropped the controller.
     */
    public AudioRoutingController.AudioRoute getCurrentAudioRoute() {
        if (routingController != null) {
            return routingController.getCurrentAudioRoute();
        }
        return AudioRoutingController.AudioRoute.Speakerphone;
    }

    /**
     * Static, so it affects all instances; null stops route notifications.
     */
    public static void setTrackRouteCallback(AudioTrackRouteCallback cb) {
        LogUtil.d(TAG, "setTrackRouteCallback");
        trackRouteCallback = cb;
    }

    /**
     * A null listener means abandon focus. It abandons using the stored listener, which is kept
     * for the next request. Both null paths return
     * AUDIOFOCUS_REQUEST_FAILED. Otherwise the given listener becomes the stored one and an
     * exclusive transient voice-communication focus is requested.
     */
    public int requestAudioFocus(AudioManager.OnAudioFocusChangeListener listener) {
        if (listener == null) {
            if (audioFocusChangeListener == null) {
                LogUtil.w(TAG, "audioFocusChangeListener is null, Abandoned audio focus for VOICE_CALL streams warning");
                return AudioManager.AUDIOFOCUS_REQUEST_FAILED;
            } else {
                audioManager.abandonAudioFocus(audioFocusChangeListener);
                LogUtil.d(TAG, "Abandoned audio focus for VOICE_CALL streams");
                return AudioManager.AUDIOFOCUS_REQUEST_FAILED;
            }
        }
        // A non-null listener replaces the stored one, which is also the one later used to abandon
        // focus.
        audioFocusChangeListener = listener;
        int audioFocus;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LogUtil.d(TAG, "Initialize requestAudioFocus in AudioFocusRequest");

            AudioAttributes playbackAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build();

            // Exclusive transient focus for speech, accepting a delayed grant and pausing instead
            // of ducking.
            audioFocusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE)
                    .setAudioAttributes(playbackAttributes)
                    .setAcceptsDelayedFocusGain(true)
                    .setWillPauseWhenDucked(true)
                    .setOnAudioFocusChangeListener(audioFocusChangeListener)
                    .build();

            audioFocus = audioManager.requestAudioFocus(audioFocusRequest);
        } else {
            LogUtil.d(TAG, "Initialize requestAudioFocus in AudioFocusChangeListener");
            // Before Oreo, the same focus type is requested for the voice-call stream with the
            // listener form.
            audioFocus = audioManager.requestAudioFocus(audioFocusChangeListener,
                    AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE);
        }
        // Only the logging depends on these comparisons; the raw result is returned, and callers
        // compare it with AUDIOFOCUS_REQUEST_GRANTED.
        if (audioFocus == AudioManager.AUDIOFOCUS_GAIN) {
            LogUtil.d(TAG, "Audio focus request granted for VOICE_CALL streams");

        } else if (audioFocus == AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) {
            LogUtil.e(TAG, "Audio focus request granted for VOICE_CALL streams, but authorization was delayed");

        } else {
            LogUtil.e(TAG, "Audio focus request failed");

        }
        return audioFocus;
    }

    public void setAudioRouteStateCallback(JavaAudioDeviceModule.AudioRouteStateCallback audioRouteStateCallback) {
        if (routingController != null) {
            routingController.setAudioRouteStateCallback(audioRouteStateCallback);
        }
    }

    /**
     * States handed to doAudioTrackStateCallback to pick which state-callback method runs.
     */
    private enum AUDIO_TRACK_STATE {
        CREATED,
        START,
        STOP,
        PAUSE,
        RESUME
    }

    /**
     * Any value outside the listed focus constants is logged as AUDIOFOCUS_INVALID.
     */
    private String audioFocusTypeToString(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                return "AUDIOFOCUS_GAIN";
            case AudioManager.AUDIOFOCUS_LOSS:
                return "AUDIOFOCUS_LOSS";
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                return "AUDIOFOCUS_LOSS_TRANSIENT";
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                return "AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK";
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                return "AUDIOFOCUS_GAIN_TRANSIENT";
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE:
                return "AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE";
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                return "AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK";
        }
        return "AUDIOFOCUS_INVALID";
    }

    /**
     * Logs the preferred device type, or the routed one when no device is preferred, but notifies
     * the callback only with the routed device and only when it is non-null.
     */
    private class AudioTrackRoutingListener implements AudioRouting.OnRoutingChangedListener {
        @Override
        public void onRoutingChanged(AudioRouting router) {
            AudioDeviceInfo preferredDevice = router.getPreferredDevice();
            int deviceType = -1;
            if (preferredDevice != null) {
                deviceType = preferredDevice.getType();
            }
            AudioDeviceInfo routedDevice = router.getRoutedDevice();
            if (routedDevice != null && deviceType == -1) {
                deviceType = routedDevice.getType();
            }
            LogUtil.d(TAG, "[AudioTrack-audioRouting] onRoutingChanged: " + WebRtcAudioUtils.deviceTypeToString(deviceType));
            if (routedDevice != null && trackRouteCallback != null) {
                trackRouteCallback.onAudioTrackRouteNotify(1, routedDevice);
            }
        }
    }

    /**
     * API 23 variant implementing both listener forms with the same logic as
     * AudioTrackRoutingListener.
     */
    private class AudioTrackRoutingListenerForAPI23 implements AudioTrack.OnRoutingChangedListener {
        @Override
        public void onRoutingChanged(AudioTrack audioTrack) {
            AudioDeviceInfo preferredDevice = audioTrack.getPreferredDevice();
            int deviceType = -1;
            if (preferredDevice != null) {
                deviceType = preferredDevice.getType();
            }
            AudioDeviceInfo routedDevice = audioTrack.getRoutedDevice();
            if (routedDevice != null && deviceType == -1) {
                deviceType = routedDevice.getType();
            }
            LogUtil.d(TAG, "[AudioTrack-audioTrack] onRoutingChanged: " + WebRtcAudioUtils.deviceTypeToString(deviceType));
            if (routedDevice != null && trackRouteCallback != null) {
                trackRouteCallback.onAudioTrackRouteNotify(1, routedDevice);
            }
        }

        @Override
        public void onRoutingChanged(AudioRouting router) {
            AudioDeviceInfo preferredDevice = router.getPreferredDevice();
            int deviceType = -1;
            if (preferredDevice != null) {
                deviceType = preferredDevice.getType();
            }
            AudioDeviceInfo routedDevice = router.getRoutedDevice();
            if (routedDevice != null && deviceType == -1) {
                deviceType = routedDevice.getType();
            }
            LogUtil.d(TAG, "[AudioTrack-audioRouting] onRoutingChanged: " + WebRtcAudioUtils.deviceTypeToString(deviceType));
            if (routedDevice != null && trackRouteCallback != null) {
                trackRouteCallback.onAudioTrackRouteNotify(1, routedDevice);
            }
        }
    }

    /**
     * This class passes 1 as type in every call.
     */
    public interface AudioTrackRouteCallback {
        void onAudioTrackRouteNotify(int type, AudioDeviceInfo info);
    }

    /**
     * manager call audio track and media audio track
     */
    public class VloudAudioTrackManager {
        static final String TAG = "VloudAudioTrackManager";

        /**
         * At most one cached wrapper per mode; each is replaced when a creation for its mode finds
         * changed parameters.
         */
        VloudCallAudioTrack callAudioTrack = null;
        VloudMediaAudioTrack mediaAudioTrack = null;
        /**
         * Parameters of the most recent creation in either mode, shared by both modes when
         * deciding whether a cached wrapper can be reused.
         */
        int sampleRateInHZ;
        int channelConfig;
        int minBufferSizeInBytes;

        /**
         * Wrapper type cached for voice-call mode.
         */
        public class VloudCallAudioTrack extends IAudioTrackWrap {
            VloudCallAudioTrack(AudioTrack track) {
                super(track);
            }

            public boolean isValid() {
                return audioTrack != null;
            }
        }

        /**
         * Wrapper type cached for media mode.
         */
        public class VloudMediaAudioTrack extends IAudioTrackWrap {
            VloudMediaAudioTrack(AudioTrack track) {
                super(track);
            }

            public boolean isValid() {
                return audioTrack != null;
            }
        }

        /**
         * Decides the mode from the outer instance's constructor attributes, the same ones
         * initPlayout and resetAudioTrack pass when creating, so it checks the wrapper just
         * returned.
         */
        public boolean isValid() {
            if (WebRtcAudioTrack.isVoiceCallMode(audioAttributes)) {
                return callAudioTrack != null && callAudioTrack.isValid();
            } else {
                return mediaAudioTrack != null && mediaAudioTrack.isValid();
            }
        }

        /**
         * True when any of the three parameters differs from the last recorded creation.
         */
        private boolean checkParamDiff(int sampleRateInHZ, int channelConfig, int bufferBytes) {
            return this.sampleRateInHZ != sampleRateInHZ
                    || this.channelConfig != channelConfig
                    || this.minBufferSizeInBytes != bufferBytes;
        }

        private void alterParamDiff(int sampleRateInHZ, int channelConfig, int bufferBytes) {
            this.sampleRateInHZ = sampleRateInHZ;
            this.channelConfig = channelConfig;
            this.minBufferSizeInBytes = bufferBytes;
        }

        /**
         * Reuses the cached wrapper for the mode unless its parameters changed. Otherwise it
         * records the new parameters, builds the new track first, then stops the old one if its
         * state is 3, releases it and wraps the new track. Example: a second identical call-mode
         * request returns the same wrapper; a media request with the same parameters builds a
         * media wrapper and leaves the call one cached.
         */
        public IAudioTrackWrap createAudioTrackWrapUnified(int sampleRateInHZ, int channelConfig,
                                                           int bufferBytes, AudioAttributes overrideAttributes) {
            if (WebRtcAudioTrack.isVoiceCallMode(overrideAttributes)) {
                if (callAudioTrack == null
                        || checkParamDiff(sampleRateInHZ, channelConfig, bufferBytes)) {
                    alterParamDiff(sampleRateInHZ, channelConfig, bufferBytes);
                    // May return null on failure, which yields a wrapper that isValid reports as
                    // invalid.
                    AudioTrack audioTrack = createAudioTrackUnified(sampleRateInHZ, channelConfig, bufferBytes, overrideAttributes);
                    if (callAudioTrack != null) {
                        if (callAudioTrack.getState() == 3) {
                            //释放当前audioTrack资源
                            callAudioTrack.stop();
                        }
                        callAudioTrack.release();
                    }
                    callAudioTrack = new VloudCallAudioTrack(audioTrack);
                }
                return callAudioTrack;
            } else {
                if (mediaAudioTrack == null
                        || checkParamDiff(sampleRateInHZ, channelConfig, bufferBytes)) {
                    alterParamDiff(sampleRateInHZ, channelConfig, bufferBytes);
                    AudioTrack audioTrack = createAudioTrackUnified(sampleRateInHZ, channelConfig, bufferBytes, overrideAttributes);
                    if (mediaAudioTrack != null) {
                        if (mediaAudioTrack.getState() == 3) {
                            //释放当前audioTrack资源
                            mediaAudioTrack.stop();
                        }
                        mediaAudioTrack.release();
                    }
                    mediaAudioTrack = new VloudMediaAudioTrack(audioTrack);
                }
                return mediaAudioTrack;
            }
        }

        /**
         * Stops each cached wrapper whose state is 3 before releasing it, then clears both caches.
         */
        public void release() {
            if (callAudioTrack != null) {
                if (callAudioTrack.getState() == 3) {
                    //释放当前audioTrack资源
                    callAudioTrack.stop();
                }
                callAudioTrack.release();
                callAudioTrack = null;
            }

            if (mediaAudioTrack != null) {
                if (mediaAudioTrack.getState() == 3) {
                    //释放当前audioTrack资源
                    mediaAudioTrack.stop();
                }
                mediaAudioTrack.release();
                mediaAudioTrack = null;
            }

        }

        /**
         * Mode 1 selects the media wrapper and any other value the call wrapper, assigning the
         * outer audioTrack without taking audioTrackLock; returns whether a wrapper was cached.
         */
        public boolean switchAudioTrackMode(int mode) {
            if (mode == 1) {
                audioTrack = mediaAudioTrack;
            } else {
                audioTrack = callAudioTrack;
            }
            return audioTrack != null;
        }

        /**
         * Creates the AudioTrack that fits the current settings and API level.
         *
         * @return AudioTrack, or null on failure
         */
        private AudioTrack createAudioTrackUnified(int sampleRateInHZ, int channelConfig, int minBufferSizeInBytes, AudioAttributes overrideAttributes) {
            AudioTrack tempTrack;
            try {
                if (WebRtcAudioTrack.useLegacyAudioTrack) {
                    BRTCUtils.reportAndLogout2(TAG, BRTCCoreLogLevel.INFO, BRTCCoreLogModuleTag.LM_ADM
                            , "Force to create legacy AudioTrack");
                    updateAudioMode(overrideAttributes);
                    tempTrack = createAudioTrackOnLowerThanLollipop(sampleRateInHZ, channelConfig, minBufferSizeInBytes);
                } else if (useLowLatency && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    tempTrack = createAudioTrackOnOreoOrHigher(sampleRateInHZ, channelConfig, minBufferSizeInBytes, overrideAttributes);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    updateAudioMode(overrideAttributes);
                    tempTrack = createAudioTrackOnLollipopOrHigher(sampleRateInHZ, channelConfig, minBufferSizeInBytes, overrideAttributes);
                } else {
                    updateAudioMode(overrideAttributes);
                    tempTrack = createAudioTrackOnLowerThanLollipop(sampleRateInHZ, channelConfig, minBufferSizeInBytes);
                }
            } catch (IllegalArgumentException ex) {
                // An invalid-argument failure is reported, but unlike the checks below it does not
                // release audio resources.
                reportWebRtcAudioTrackInitError(ex.getMessage());
                return null;
            }

            // Releasing here runs inside audioTrackLock held by the caller; Java monitors are
            // reentrant, so this does not deadlock.
            if (tempTrack == null) {
                reportWebRtcAudioTrackInitError("Initialization of audio track failed, audioTrack is null.");
                releaseAudioResources();
                return null;
            } else if (tempTrack.getState() != AudioTrack.STATE_INITIALIZED) {
                reportWebRtcAudioTrackInitError("Initialization of audio track failed, audioTrack state is " + tempTrack.getState());
                releaseAudioResources();
                return null;
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // getBufferSizeInFrames needs Android M; older versions record -1.
                    initialBufferSizeInFrames = tempTrack.getBufferSizeInFrames();
                } else {
                    initialBufferSizeInFrames = -1;
                }
                String info = "AudioTrack created with (SampleRate: " + sampleRateInHZ
                        + ", ChannelConfig: " + channelConfig
                        + ", MinBufferSize: " + minBufferSizeInBytes
                        + ", Usage: " + ((overrideAttributes == null) ? "default" : overrideAttributes.getUsage()) + ")";
                doAudioTrackStateCallback(AUDIO_TRACK_STATE.CREATED, info);
                return tempTrack;
            }
        }

    }
}
