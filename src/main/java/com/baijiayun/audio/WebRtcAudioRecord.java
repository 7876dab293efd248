/*
 * Captures microphone audio for a native audio engine. An init call sizes a direct buffer holding
 * 10 ms of PCM and gives its address to native code. A start call picks a real or a fake record
 * behind IAudioRecordWrap and launches a reader thread, which fills the buffer, zeroes it when
 * muted, and reports each full read to native code and, optionally, a copy to a samples callback.
 * Real and fake records can be swapped while running, either on request or after a negative read,
 * with switchRecordLock guarding the shared audioRecord reference. A pre-create mode starts
 * capture early and keeps the record running across non-forced stops.
 */
package com.baijiayun.audio;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioRecordingConfiguration;
import android.media.AudioRouting;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.Nullable;

import com.baijiayun.ThreadUtils;
import com.baijiayun.utils.LogUtil;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import org.brtc.webrtc.sdk.BRTCUtils;
import org.brtc.webrtc.sdk.bean.BRTCCoreLogLevel;
import org.brtc.webrtc.sdk.bean.BRTCCoreLogModuleTag;

class WebRtcAudioRecord {
	private static final String TAG = "WebRtcAudioRecord";


	// Requested size of each recorded buffer provided to the client.
	private static final int CALLBACK_BUFFER_SIZE_MS = 10;

	// Average number of callbacks per second.
	private static final int BUFFERS_PER_SECOND = 1000 / CALLBACK_BUFFER_SIZE_MS;

	// The AudioRecordJavaThread is allowed to wait for successful call to join()
	// but the wait times out afther this amount of time.
	private static final long AUDIO_RECORD_THREAD_JOIN_TIMEOUT_MS = 2000;

	public static final int DEFAULT_AUDIO_SOURCE = MediaRecorder.AudioSource.VOICE_COMMUNICATION;
	public static final int DEFAULT_AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;

	// Indicates AudioRecord has started recording audio.
	private static final int AUDIO_RECORD_START = 0;

	// Indicates AudioRecord has stopped recording audio.
	private static final int AUDIO_RECORD_STOP = 1;

	/**
	 * Native handle passed to every native call; it holds 0 until setNativeAudioRecord is called,
	 * so that call must come before initRecording.
	 */
	private long nativeAudioRecord;

	private final Context context;
	private final ScheduledExecutorService executor;
	private final AudioManager audioManager;
	private final int audioSource;
	private final int audioFormat;

	/**
	 * The wrapper the reader thread reads from, either realAudioRecord or fakeAudioRecord; it is
	 * null when not recording and is assigned under switchRecordLock by start, switch and stop.
	 */
	private @Nullable IAudioRecordWrap audioRecord;
	/**
	 * Cached instance created on first use by initAudioRecordWrap and reused across switches until
	 * a full stop clears it.
	 */
	private @Nullable VloudAudioRecord realAudioRecord;
	/**
	 * Cached counterpart of realAudioRecord, kept so switching back and forth does not rebuild
	 * either record.
	 */
	private @Nullable VloudFakeAudioRecord fakeAudioRecord;
	private @Nullable AudioRecordThread audioThread;

	private JavaAudioDeviceModule.AudioModeMaintainer audioModeMaintainer;

	private final @Nullable
	JavaAudioDeviceModule.AudioRecordErrorCallback errorCallback;
	private final @Nullable
	JavaAudioDeviceModule.AudioRecordStateCallback stateCallback;
	private final @Nullable
	JavaAudioDeviceModule.SamplesReadyCallback audioSamplesReadyCallback;
	private final boolean isAcousticEchoCancelerSupported;
	private final boolean isNoiseSuppressorSupported;
	private final boolean isAutomaticGainControlSupported;

	/**
	 * Direct buffer sized for one 10 ms chunk; native code caches its address, so every read lands
	 * where native code picks the data up.
	 */
	private @Nullable ByteBuffer byteBuffer;
	/**
	 * Zero-filled array of the same length as byteBuffer, copied over the samples while muted.
	 */
	private @Nullable byte[] emptyBytes;

	private AudioDeviceInfo preferredDevice;

	private @Nullable
	final
	WebRtcAudioEffects effects = new WebRtcAudioEffects();

	/**
	 * Volatile because it is written from the caller's thread and read by the reader thread on
	 * each full read.
	 */
	private volatile boolean microphoneMute;
	/**
	 * Buffer capacity in bytes, passed to each wrapper's startRecording along with sampleRate and
	 * channels.
	 */
	private int bufferSize;
	private int sampleRate;
	private int channels;
	/**
	 * Wall-clock milliseconds of the first in a run of zero-byte reads; 0 means no run is pending,
	 * and any full read resets it.
	 */
	private long lastReadZeroTime;
	// Should we use real AudioRecord
	private boolean isRealRecord = false;

	/**
	 * Guards assignment of audioRecord, the isRealRecord flag and the samples callback's format
	 * queries against concurrent start, switch and stop.
	 */
	private final Object switchRecordLock = new Object();

	/**
	 * True once native code has cached the buffer address; startNewAudioThread refuses to start a
	 * reader before that.
	 */
	private boolean isAudioBufferBinded;
	private @Nullable AudioManager.AudioRecordingCallback recordingCallback;

	/**
	 * Static, so one route callback is shared by every instance and both routing listeners notify
	 * it.
	 */
	private static AudioRecordRouteCallback recordRouteCallback = null;

	/**
	 * When set, initRecording allocates the buffer but skips caching its address, so the
	 * pre-create start runs capture without a reader thread.
	 */
	private boolean isPreCreatedAudioRecord;
	/**
	 * Makes a later initRecording only bind the existing buffer, and makes a non-forced stop keep
	 * the record capturing.
	 */
	private boolean wantToPreCreateAudioRecord;

	private String audioThreadName = "AudioRecordJavaThread";

	/**
	 * Audio thread which keeps calling AudioRecord.read() waiting for audio
	 * to be recorded. Feeds recorded data to the native counterpart as a
	 * periodic sequence of callbacks using DataIsRecorded().
	 * This thread uses a Process.THREAD_PRIORITY_URGENT_AUDIO priority.
	 */
	private class AudioRecordThread extends Thread {
		/**
		 * Cleared by stopThread from another thread, or by the loop itself on a fatal read error.
		 */
		private volatile boolean keepAlive = true;

		public AudioRecordThread(String name) {
			super(name);
		}

		@SuppressWarnings("ByteBufferBackingArray")
		@Override
		public void run() {
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
			LogUtil.d(TAG, "AudioRecordThread" + WebRtcAudioUtils.getThreadInfo());
			// START is reported before the first read; STOP is reported after the loop only if a
			// record is still installed.
			doAudioRecordStateCallback(AUDIO_RECORD_START);

			// Read audio data at the desired sample rate.
			// 从audiorecord读取到byteBuffer里面,默认读取录音buffer
			while (keepAlive) {
				// Asks for the whole capacity; only an exactly full read is forwarded, while
				// short, zero and negative results take the error branch.
				int bytesRead = audioRecord.read(byteBuffer, byteBuffer.capacity());
				if (bytesRead == byteBuffer.capacity()) {
					lastReadZeroTime = 0;
					if (microphoneMute) {
						// Overwrite the recorded samples with silence.
						((Buffer) byteBuffer).clear();
						byteBuffer.put(emptyBytes);
					}
					//如果线程没有被中断，就继续发送
					if (keepAlive) {
						// return data to native
						nativeDataIsRecorded(nativeAudioRecord, bytesRead);
					}
					if (audioSamplesReadyCallback != null) {
						// Copy the entire byte buffer array. The start of the byteBuffer is not necessarily
						// at index 0.
						byte[] data = Arrays.copyOfRange(byteBuffer.array(), byteBuffer.arrayOffset(),
								byteBuffer.capacity() + byteBuffer.arrayOffset());
						// Holding the lock keeps a concurrent stop or switch from nulling
						// audioRecord between the null check and the format queries.
						synchronized (switchRecordLock) {
							if (audioRecord == null) {
								// Leaving the loop here means the stop block below also sees null,
								// so no STOP state is reported.
								break;
							}
							audioSamplesReadyCallback.onWebRtcAudioRecordSamplesReady(
									new JavaAudioDeviceModule.AudioSamples(audioRecord.getAudioFormat(),
											audioRecord.getChannelCount(), audioRecord.getSampleRate(), data));
						}
					}
				} else {
					String errorMessage = "AudioRecord.read failed: " + bytesRead;
					Log.e(TAG, errorMessage);
					// Zero reads time out after 30 s. For example, a first zero read at t=1000
					// stores 1000, and a later zero read at t=31001 gives 30001 > 30000, so the
					// loop stops and an error is reported.
					if (bytesRead == 0) {
						if (lastReadZeroTime == 0) {
							lastReadZeroTime = Calendar.getInstance().getTimeInMillis();
						} else {
							if (Calendar.getInstance().getTimeInMillis() - lastReadZeroTime >
									30000) {
								keepAlive = false;
								reportVloudAudioRecordError("Not capture any audio data about 30 seconds");
							}
						}
					}
					// An invalid-operation result ends the loop at once and reports a run-time
					// error.
					if (bytesRead == AudioRecord.ERROR_INVALID_OPERATION) {
						keepAlive = false;
						reportVloudAudioRecordError(errorMessage);
					}
					// Any negative result, invalid operation included, asks to switch to the fake
					// record; maybeSwitchRecord returns early if the fake one is already current.
					if (bytesRead < 0) {
						maybeSwitchRecord(false);
					}
				}
			}

			// 停止录音并把状态汇报给回调
			try {
				// Calls the wrapper's stop(), not stopRecording(), so the record object stays
				// cached for a later restart.
				if (audioRecord != null) {
					audioRecord.stop();
					doAudioRecordStateCallback(AUDIO_RECORD_STOP);
				}
			} catch (IllegalStateException e) {
				// A failing stop is only reported; the thread still ends normally.
				BRTCUtils.reportAndLogout2(TAG, BRTCCoreLogLevel.ERROR, BRTCCoreLogModuleTag.LM_ADM, "AudioRecord.stop failed: " + e.getMessage());
			}
		}

		// Stops the inner thread loop and also calls AudioRecord.stop().
		// Does not block the calling thread.
		public void stopThread() {
			// Does not join; stopAndClearAudioThread does the waiting.
			LogUtil.d(TAG, "stopThread");
			keepAlive = false;
		}
	}

	/**
	 * Uses the device's own effect support for the three flags, so the support checks in the main
	 * constructor cannot throw here.
	 */
	WebRtcAudioRecord(Context context, AudioManager audioManager) {
		this(context, newDefaultScheduler() /* scheduler */, audioManager, DEFAULT_AUDIO_SOURCE,
				DEFAULT_AUDIO_FORMAT, null /* errorCallback */,
				null /* stateCallback */, null /* audioSamplesReadyCallback */,
				WebRtcAudioEffects.isAcousticEchoCancelerSupported(),
				WebRtcAudioEffects.isNoiseSuppressorSupported(),
				WebRtcAudioEffects.isAutomaticGainControlSupported());
	}

	@Override
	public String toString() {
		return "VloudAudioRecord:[micMute:" + microphoneMute + ", isAcousticEchoCancelerSupported:" + isAcousticEchoCancelerSupported +
				", isNoiseSuppressorSupported:" + isNoiseSuppressorSupported + ", isAutomaticGainControlSupported:" + isAutomaticGainControlSupported + "]";
	}

	public void setNativeAudioRecord(final long nativeAudioRecord) {
		this.nativeAudioRecord = nativeAudioRecord;
	}

	/**
	 * Throws IllegalArgumentException when a hardware effect flag is requested but the device
	 * lacks it. On API 24 and later it also registers the recording-config callback, which release
	 * unregisters.
	 */
	public WebRtcAudioRecord(Context context, ScheduledExecutorService scheduler, AudioManager audioManager,
	                  int audioSource, int audioFormat,
	                  @Nullable JavaAudioDeviceModule.AudioRecordErrorCallback errorCallback,
	                  @Nullable JavaAudioDeviceModule.AudioRecordStateCallback stateCallback,
	                  @Nullable JavaAudioDeviceModule.SamplesReadyCallback audioSamplesReadyCallback,
	                  boolean isAcousticEchoCancelerSupported, boolean isNoiseSuppressorSupported,
	                  boolean isAutomaticGainControlSupported) {
		if (isAcousticEchoCancelerSupported && !WebRtcAudioEffects.isAcousticEchoCancelerSupported()) {
			throw new IllegalArgumentException("HW AEC not supported");
		}
		if (isNoiseSuppressorSupported && !WebRtcAudioEffects.isNoiseSuppressorSupported()) {
			throw new IllegalArgumentException("HW NS not supported");
		}
		if (isAutomaticGainControlSupported && !WebRtcAudioEffects.isAutomaticGainControlSupported()) {
			throw new IllegalArgumentException("HW AGC not supported");
		}
		this.context = context;
		this.executor = scheduler;
		this.audioManager = audioManager;
		this.audioSource = audioSource;
		this.audioFormat = audioFormat;
		this.errorCallback = errorCallback;
		this.stateCallback = stateCallback;
		this.audioSamplesReadyCallback = audioSamplesReadyCallback;
		this.isAcousticEchoCancelerSupported = isAcousticEchoCancelerSupported;
		this.isNoiseSuppressorSupported = isNoiseSuppressorSupported;
		this.isAutomaticGainControlSupported = isAutomaticGainControlSupported;

		// 注册录音配置变化监听
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			createRecordingCallback();
			audioManager.registerAudioRecordingCallback(recordingCallback, /* handler= */ null);
		}

		LogUtil.i(TAG, "Ctor" + WebRtcAudioUtils.getThreadInfo() + ", source:" + WebRtcAudioUtils.audioSourceToString(audioSource) + ", format:" + audioFormat);
	}

	/**
	 * The maintainer is notified before every start attempt in startRecording.
	 */
	public void setAudioModeMaintainer(JavaAudioDeviceModule.AudioModeMaintainer audioModeMaintainer) {
		this.audioModeMaintainer = audioModeMaintainer;
	}

	/**
	 * Notifies the state callback when the current recording session is silenced or unsilenced.
	 */
	private void createRecordingCallback() {
		// Matches each changed config to this object's session by id and forwards the silenced or
		// unsilenced state to the state callback.
		recordingCallback = new AudioManager.AudioRecordingCallback() {
			@Override
			public void onRecordingConfigChanged(List<AudioRecordingConfiguration> configs) {
				// -1 means no real record exists yet, so there is no session to match.
				final int currentSessionId = getSessionId();
				if (currentSessionId == -1) {
					return;
				}

				// isClientSilenced is only available from API 29, so earlier versions send no
				// notification.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
					// for pre-Q, we don't know whether webrtc record is silenced or not.
				} else {
					for (AudioRecordingConfiguration config : configs) {
						if (config.getClientAudioSessionId() == currentSessionId) {
							if (config.isClientSilenced()) {
								if (stateCallback != null) {
									stateCallback.onAudioRecordSilenced();
								}
							} else {
								if (stateCallback != null) {
									stateCallback.onAudioRecordSilenceCancelled();
								}
							}
						}
					}
				}
			}
		};
	}

	public int getRecordVolume() {
		return nativeGetRecordVolume(this.nativeAudioRecord);
	}

	public void setRecordVolume(int volume) {
		nativeSetRecordVolume(this.nativeAudioRecord, volume);
	}

	/**
	 * Forces the stop so that pre-create mode cannot keep capture running after release.
	 */
	public void release() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			if (recordingCallback != null) {
				audioManager.unregisterAudioRecordingCallback(recordingCallback);
			}
		}
		stopRecording(true);
	}

	/**
	 * Reads the id from the cached real record even while the fake one is current; -1 if no real
	 * record was ever created.
	 */
	public int getSessionId() {
		if (realAudioRecord != null) {
			return realAudioRecord.getSessionId();
		} else {
			return -1;
		}
	}

	private native void nativeCacheDirectBufferAddress(long nativeAudioRecordJni, ByteBuffer byteBuffer);

	private native void nativeDataIsRecorded(long nativeAudioRecordJni, int bytes);

	private native int nativeGetRecordVolume(long nativeAudioRecord);

	private native void nativeSetRecordVolume(long nativeAudioRecord, int volume);

	// Returns true once the audio configuration of the current record has been verified.
	boolean isAudioConfigVerified() {
		// A null from the wrapper means the config has not yet been checked.
		return audioRecord != null && audioRecord.getAudioSourceMatchingRecordingSession() != null;
	}

	// Returns whether the audio source matches the recording session, or false if the
	// audio configuration has not yet been verified.
	@TargetApi(Build.VERSION_CODES.N)
	boolean isAudioSourceMatchingRecordingSession() {
		// A null wrapper and an unverified config both end up as false here.
		final Boolean audioSourceMatchesRecordingSession =
				audioRecord != null ? audioRecord.getAudioSourceMatchingRecordingSession() : null;
		if (audioSourceMatchesRecordingSession == null) {
			LogUtil.w(TAG, "Audio configuration has not yet been verified");
			return false;
		}
		return audioSourceMatchesRecordingSession;
	}

	/**
	 * Each effect toggle returns what WebRtcAudioEffects reports for that effect.
	 */
	private boolean enableBuiltInAEC(boolean enable) {
		LogUtil.i(TAG, "enableBuiltInAEC(" + enable + ')');
		return effects.setAEC(enable);
	}

	private boolean enableBuiltInNS(boolean enable) {
		LogUtil.i(TAG, "enableBuiltInNS(" + enable + ')');
		return effects.setNS(enable);
	}

	private boolean enableBuiltInAGC(boolean enable) {
		LogUtil.i(TAG, "enableBuiltInAGC(" + enable + ')');
		return effects.setAGC(enable);
	}

	/**
	 * Returns frames per 10 ms buffer, or -1 on error. For example, 48000 Hz stereo 16-bit gives
	 * bytesPerFrame 2*2=4, framesPerBuffer 48000/100=480, and a capacity of 1920 bytes; 480 is
	 * returned.
	 */
	private int initRecording(int sampleRate, int channels) {
		LogUtil.i(TAG, "initRecording(sampleRate=" + sampleRate + ", channels=" + channels + ", audioSource=" + WebRtcAudioUtils.audioSourceToString(audioSource) + ")");
		// A record already existing is an error unless it came from pre-create, in which case this
		// call only binds the buffer made then.
		if (audioRecord != null) {
			if (wantToPreCreateAudioRecord && byteBuffer != null) {
				// Pre-created audiorecord, only set address here.
				LogUtil.i(TAG, "Pre-created audio record mode, set buffer address only.");
				nativeCacheDirectBufferAddress(nativeAudioRecord, byteBuffer);
				isAudioBufferBinded = true;
				// Keeps the buffer, sampleRate, channels and bufferSize stored by the pre-create
				// call; only the return value uses the new rate.
				return sampleRate / BUFFERS_PER_SECOND;
			}
			reportVloudAudioRecordInitError("InitRecording called twice without StopRecording.");
			return -1;
		}

		final int bytesPerFrame = channels * (getBytesPerSample(audioFormat));
		// Integer division truncates, so 22050 Hz gives 220 frames, not 220.5.
		final int framesPerBuffer = sampleRate / BUFFERS_PER_SECOND;
		byteBuffer = ByteBuffer.allocateDirect(bytesPerFrame * framesPerBuffer);
		// The samples callback copies through array(), so a direct buffer without a backing array
		// is rejected.
		if (!byteBuffer.hasArray()) {
			reportVloudAudioRecordInitError("ByteBuffer does not have backing array.");
			return -1;
		}
		BRTCUtils.reportAndLogout2(TAG, BRTCCoreLogLevel.INFO, BRTCCoreLogModuleTag.LM_ADM, "initRecording, sampleRate=" + sampleRate + ", channels=" + channels + ", byteBuffer.capacity=" + byteBuffer.capacity());
		emptyBytes = new byte[byteBuffer.capacity()];
		// Rather than passing the ByteBuffer with every callback (requiring
		// the potentially expensive GetDirectBufferAddress) we simply have the
		// the native class cache the address to the memory once.
		if (!isPreCreatedAudioRecord) {
			// In pre-create mode this binding is deferred to the second initRecording.
			nativeCacheDirectBufferAddress(nativeAudioRecord, byteBuffer);
			isAudioBufferBinded = true;
		}

		this.sampleRate = sampleRate;
		this.channels = channels;
		this.bufferSize = byteBuffer.capacity();
		return framesPerBuffer;

	}

	/**
	 * Picks a random suffix from 0 to 999 and stores the name for the join-timeout log.
	 */
	private String makeRandomThreadName() {
		Random rnd = new Random();
		audioThreadName = "AudioRecordTh-" + rnd.nextInt(1000);
		return audioThreadName;
	}

	/**
	 * Tries the preferred record type first, then the other. On a fallback success the flag flips;
	 * if both fail it returns false and leaves audioRecord unchanged.
	 */
	private boolean startRecording() {
		BRTCUtils.reportAndLogout2(TAG, BRTCCoreLogLevel.INFO, BRTCCoreLogModuleTag.LM_ADM, "WebRtcAudioRecord.startRecording, isRealRecord=" + isRealRecord);

		synchronized (switchRecordLock) {
			if (audioModeMaintainer != null) {
				audioModeMaintainer.onAudioRecordPreCreate();
			}
			IAudioRecordWrap currentAudioRecord = initAudioRecordWrap(isRealRecord);
			// channels is passed in the channelConfig position, and the wrapper decides how to map
			// it.
			if (!currentAudioRecord.startRecording(sampleRate, channels, bufferSize, preferredDevice)) {
				// Fall back to the other record type.
				currentAudioRecord.stopRecording();
				currentAudioRecord = initAudioRecordWrap(!isRealRecord);
				if (!currentAudioRecord.startRecording(sampleRate, channels, bufferSize, preferredDevice)) {
					currentAudioRecord.stopRecording();
					return false;
				} else {
					isRealRecord = !isRealRecord;
				}
			}
			audioRecord = currentAudioRecord;
		}

		BRTCUtils.reportAndLogout2(TAG, BRTCCoreLogLevel.INFO, BRTCCoreLogModuleTag.LM_ADM, "AudioRecord is " + (audioRecord instanceof VloudAudioRecord ? "real" : "fake"));

		// Starts nothing while the buffer is unbound, as after a pre-create start.
		startNewAudioThread();

		return true;
	}

	private void startNewAudioThread() {
		// The null check keeps a second start from creating a duplicate reader.
		if (isAudioBufferBinded && audioThread == null) {
			audioThread = new AudioRecordThread(makeRandomThreadName());
			LogUtil.i(TAG, "Create a new audio thread named " + audioThreadName);
			// 启动录音线程，audiorecord开始读取到相应buffer
			audioThread.start();
		}
	}

	private void stopAndClearAudioThread() {
		// 停止录音线程
		if (audioThread != null) {
			audioThread.stopThread();
			// Waits up to 2000 ms; on timeout the state is logged and the reference is dropped
			// anyway.
			if (!ThreadUtils.joinUninterruptibly(audioThread, AUDIO_RECORD_THREAD_JOIN_TIMEOUT_MS)) {
				LogUtil.e(TAG, "Join of " + audioThreadName + " timed out");
				WebRtcAudioUtils.logAudioState(TAG, context, audioManager);
			}
			audioThread = null;
		}
	}

	/**
	 * force=true tears everything down; force=false in pre-create mode only stops the reader and
	 * keeps capture running.
	 */
	private boolean stopRecording(boolean force) {
		BRTCUtils.reportAndLogout2(TAG, BRTCCoreLogLevel.INFO, BRTCCoreLogModuleTag.LM_ADM, "WebRtcAudioRecord.stopRecording");
		stopAndClearAudioThread();

		// In pre-created mode the record keeps running unless stopping is forced.
		if (wantToPreCreateAudioRecord && !force) {
			LogUtil.w(TAG, "Pre-created audio record mode, do not stop recording." +
					" Current audio record is physical? " + (audioRecord instanceof VloudAudioRecord));
			if (audioRecord!= null) {
				// The reader calls stop() when it exits, so the wrapper is started again here to
				// keep capture going without a reader.
				audioRecord.startRecording(sampleRate, channels, bufferSize, preferredDevice);
			}
			return true;
		}

		// Effects are released before the records are stopped.
		effects.release();

		synchronized (switchRecordLock) {
			// audioRecord is one of the two cached instances, so that record can receive
			// stopRecording twice in this block.
			if (audioRecord != null) {
				audioRecord.stopRecording();
				audioRecord = null;
			}
			if (realAudioRecord != null) {
				realAudioRecord.stopRecording();
				realAudioRecord = null;
			}
			if (fakeAudioRecord != null) {
				fakeAudioRecord.stopRecording();
				fakeAudioRecord = null;
			}
			return true;
		}
	}

	private boolean stopRecording() {
		return stopRecording(false);
	}

	/**
	 * 8-bit PCM uses 1 byte per sample, 16-bit, IEC61937 and default use 2, and float uses 4; any
	 * other format throws from initRecording.
	 */
	private static int getBytesPerSample(int audioFormat) {
		switch (audioFormat) {
			case AudioFormat.ENCODING_PCM_8BIT:
				return 1;
			case AudioFormat.ENCODING_PCM_16BIT:
			case AudioFormat.ENCODING_IEC61937: // Does not come from builtin decoders
			case AudioFormat.ENCODING_DEFAULT:
				return 2;
			case AudioFormat.ENCODING_PCM_FLOAT:
				return 4;
			default:
				throw new IllegalArgumentException("Bad audio format " + audioFormat);
		}
	}

	// Returns the real or the fake audio record, creating it on first use.
	private IAudioRecordWrap initAudioRecordWrap(boolean real) {
		// The real record gets the executor, the callbacks and the shared effects, while the fake
		// one gets only the 10 ms chunk size and the format.
		if (real) {
			if (realAudioRecord == null) {
				realAudioRecord = new VloudAudioRecord(context, executor, audioManager, audioSource, audioFormat,
						errorCallback, stateCallback, effects);
			}
			return realAudioRecord;
		}
		if (fakeAudioRecord == null) {
			fakeAudioRecord = new VloudFakeAudioRecord(CALLBACK_BUFFER_SIZE_MS, audioFormat);
		}
		return fakeAudioRecord;
	}

	/**
	 * Sets the flag under the lock first, so a repeated request for the same type is skipped. If
	 * nothing is recording, it only records the preference for the next start.
	 */
	private void maybeSwitchRecord(final boolean real) {
		LogUtil.d(TAG, "maybeSwitchRecord " + real);
		synchronized (switchRecordLock) {
			if (this.isRealRecord == real) {
				LogUtil.d(TAG, "Current record type(" + this.isRealRecord + ") not changed, skip");
				return;
			}
			this.isRealRecord = real;
			if (this.audioRecord == null) {
				return;
			}
		}
		// Create and start the new audio record.
		IAudioRecordWrap newRecord = initAudioRecordWrap(real);
		// The new record is started before the old one is stopped; on failure the flag reverts to
		// the previous type.
		if (!newRecord.startRecording(sampleRate, channels, bufferSize, preferredDevice)) {
			newRecord.stopRecording();
			synchronized (switchRecordLock) {
				this.isRealRecord = !real;
			}
			BRTCUtils.reportAndLogout2(TAG, BRTCCoreLogLevel.ERROR, BRTCCoreLogModuleTag.LM_ADM, "maybeSwitchRecord(" + real + ") switch failed");
			return;
		}

		IAudioRecordWrap oldRecord = audioRecord;
		// Switch audio record and stop old.
		synchronized (switchRecordLock) {
			// If a stop ran while the new record was starting, audioRecord is null, and the new
			// record is stopped instead of installed.
			if (this.audioRecord == null) {
				newRecord.stopRecording();
				return;
			}
			audioRecord = newRecord;
		}
		if (oldRecord != null) {
			oldRecord.stopRecording();
		}

		// Restart the audio thread if it is no longer running.
		if (audioThread != null && !audioThread.isAlive()) {
			LogUtil.w(TAG, "Audio thread is not alive, current state is " + audioThread.getState());
			try {
				stopAndClearAudioThread();
				startNewAudioThread();
			} catch (IllegalThreadStateException e) {
				LogUtil.e(TAG, "Audio thread restart failed: " + e.getMessage());
			}
		}

		BRTCUtils.reportAndLogout2(TAG, BRTCCoreLogLevel.INFO, BRTCCoreLogModuleTag.LM_ADM, "maybeSwitchRecord(" + real + ") done");
	}

	@TargetApi(Build.VERSION_CODES.M)
	void setPreferredDevice(AudioDeviceInfo preferredDevice) {
		if (preferredDevice != null) {
			BRTCUtils.reportAndLogout2(TAG, BRTCCoreLogLevel.INFO, BRTCCoreLogModuleTag.LM_ADM, "setPreferredDevice: (" + preferredDevice.getId() + ", " + WebRtcAudioUtils.deviceTypeToString(preferredDevice.getType()) + ")");
		}
		this.preferredDevice = preferredDevice;
		if (audioRecord != null && !audioRecord.setPreferredDevice(preferredDevice)) {
			LogUtil.e(TAG, "setPreferredDevice failed");
		}
	}

	public void setMicrophoneMute(boolean mute) {
		LogUtil.w(TAG, "setMicrophoneMute(" + mute + ")");
		microphoneMute = mute;
	}

	public void setRealRecordEnable(boolean enable) {
		// Switches immediately while recording, otherwise it only sets which type the next start
		// tries first.
		maybeSwitchRecord(enable);
	}

	public boolean preCreateAudioRecord(JavaAudioDeviceModule.PrecreateAudioRecordParam precreateAudioRecordParam) {
		LogUtil.i(TAG, "Pre-create audio record with " + precreateAudioRecordParam.sampleRate + "Hz, " + precreateAudioRecordParam.channelCount + " channels");
		// The flag is set only once permission is present, so after a refused pre-create a
		// non-forced stop still stops the record. The method returns true whenever permission is
		// present, whatever init and start return.
		if (!BRTCUtils.hasMicPhonePermission(context)) {
			BRTCUtils.reportAndLogout2(TAG, BRTCCoreLogLevel.WARNING, BRTCCoreLogModuleTag.LM_ADM, "No micphone permission, cannot pre-create audio record");
			return false;
		}
		// Both flags are set before initRecording, so the buffer is allocated but not bound, and
		// startRecording starts capture without a reader thread.
		wantToPreCreateAudioRecord = true;
		isPreCreatedAudioRecord = true;
		// isRealRecord is forced true only when the buffer was allocated, so the first attempt
		// uses the real record.
		if (initRecording(precreateAudioRecordParam.sampleRate, precreateAudioRecordParam.channelCount) > 0) {
			isRealRecord = true;
			if (startRecording()) {
				LogUtil.i(TAG, "Success to pre-create AudioRecord");
			}
		}
		return true;
	}

	/**
	 * Values other than START and STOP are logged as invalid and not forwarded.
	 */
	private void doAudioRecordStateCallback(int audioState) {
		LogUtil.d(TAG, "doAudioRecordStateCallback: " + audioStateToString(audioState));
		if (stateCallback != null) {
			if (audioState == WebRtcAudioRecord.AUDIO_RECORD_START) {
				stateCallback.onWebRtcAudioRecordStart();
			} else if (audioState == WebRtcAudioRecord.AUDIO_RECORD_STOP) {
				stateCallback.onWebRtcAudioRecordStop();
			} else {
				LogUtil.e(TAG, "Invalid audio state");
			}
		}
	}

	// Reports and logs audio initialization error to the registered callback.
	private void reportVloudAudioRecordInitError(String errorMessage) {
		BRTCUtils.reportAndLogout2(TAG, BRTCCoreLogLevel.ERROR, BRTCCoreLogModuleTag.LM_ADM, "Init recording error: " + errorMessage);
		WebRtcAudioUtils.logAudioState(TAG, context, audioManager);
		if (errorCallback != null) {
			errorCallback.onWebRtcAudioRecordInitError(errorMessage);
		}
	}

	// Reports and logs recording start error to the registered callback.
	private void reportVloudAudioRecordStartError(
			JavaAudioDeviceModule.AudioRecordStartErrorCode errorCode, String errorMessage) {
		BRTCUtils.reportAndLogout2(TAG, BRTCCoreLogLevel.ERROR, BRTCCoreLogModuleTag.LM_ADM, "Start recording error: " + errorCode + ", " + errorMessage);
		WebRtcAudioUtils.logAudioState(TAG, context, audioManager);
		if (errorCallback != null) {
			errorCallback.onWebRtcAudioRecordStartError(errorCode, errorMessage);
		}
	}

	// Reports and logs run-time recording error to the registered callback.
	private void reportVloudAudioRecordError(final String errorMessage) {
		BRTCUtils.reportAndLogout2(TAG, BRTCCoreLogLevel.ERROR, BRTCCoreLogModuleTag.LM_ADM, "Run-time recording error: " + errorMessage);
		WebRtcAudioUtils.logAudioState(TAG, context, audioManager);
		if (errorCallback != null) {
			errorCallback.onWebRtcAudioRecordError(errorMessage);
		}
	}

	/**
	 * The core pool size of 0 means no threads are kept idle; each new thread takes the next value
	 * of the class-wide counter and of this scheduler's own counter for its name.
	 */
	static ScheduledExecutorService newDefaultScheduler() {
		AtomicInteger nextThreadId = new AtomicInteger(0);
		return Executors.newScheduledThreadPool(0, new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread thread = Executors.defaultThreadFactory().newThread(r);
				thread.setName(String.format("VloudAudioRecordScheduler-%s-%s",
						nextSchedulerId.getAndIncrement(), nextThreadId.getAndIncrement()));
				return thread;
			}
		});
	}

	private static final AtomicInteger nextSchedulerId = new AtomicInteger(0);

	private static String audioStateToString(int state){
		switch (state){
			case AUDIO_RECORD_START:
				return "START";
			case AUDIO_RECORD_STOP:
				return "STOP";
			default:
				return "INVALID";
		}
	}

	/**
	 * Common surface over the real and fake records, so the reader, start, switch and stop paths
	 * work without knowing which one is current.
	 */
	public interface IAudioRecordWrap {
		int read
		        (ByteBuffer audioBuffer, int sizeInBytes);

		/**
		 * Callers treat false as failure and then call stopRecording on the same wrapper.
		 */
		boolean startRecording
		        (int sampleRate, int channelConfig, int bufferSizeInBytes, AudioDeviceInfo preferredDevice);

		void stopRecording
		        ();

		void stop
		        ();

		AudioDeviceInfo getPreferredDevice
		        ();

		boolean setPreferredDevice
		        (AudioDeviceInfo preferredDevice);

		void addOnRoutingChangedListener
		        (AudioRouting.OnRoutingChangedListener listener,
		         Handler handler);

		AudioDeviceInfo getRoutedDevice
		        ();

		void removeOnRoutingChangedListener
		        (AudioRouting.OnRoutingChangedListener listener);

		int getSessionId
		        ();

		/**
		 * Null means not yet verified; see isAudioSourceMatchingRecordingSession.
		 */
		Boolean getAudioSourceMatchingRecordingSession
		        ();

		int getChannelCount
		        ();

		int getAudioFormat();

		int getSampleRate();
	}

	/**
	 * AudioRouting对audioRecord原有的listener方法进行了封装,在注册监听onRoutingChanged的时候需要做AudioRecord的适配。
	 */
	private class AudioRecordRoutingListener implements AudioRouting.OnRoutingChangedListener {
		@Override
		@TargetApi(Build.VERSION_CODES.M)
		public void onRoutingChanged(AudioRouting audioRouting) {
			// The type stays -1 when neither a preferred nor a routed device is known, and is used
			// only for the log line.
			int type = -1;
			AudioDeviceInfo preferredDeviceInfo = audioRouting.getPreferredDevice();
			if (preferredDeviceInfo != null) {
				type = preferredDeviceInfo.getType();
			}
			AudioDeviceInfo routedDeviceInfo = audioRouting.getRoutedDevice();
			// The routed device's type is used only when no preferred device is set.
			if (routedDeviceInfo != null && type == -1) {
				type = routedDeviceInfo.getType();
			}

			LogUtil.d(TAG, "[AudioRecord-audioRouting] onRoutingChanged: " +
					WebRtcAudioUtils.deviceTypeToString(type));

			// The route callback always receives the routed device, never the preferred one,
			// tagged as an input.
			if (routedDeviceInfo != null && recordRouteCallback != null) {
				recordRouteCallback.onAudioRecordRouteNotify(AudioManager.GET_DEVICES_INPUTS, routedDeviceInfo);
			}
		}
	}

	/**
	 * Implements both the AudioRecord overload and the AudioRouting overload with the same
	 * preferred-then-routed logic.
	 */
	private class AudioRecordRoutingListenerForAPI23 implements AudioRecord.OnRoutingChangedListener {

		@Override
		@TargetApi(Build.VERSION_CODES.M)
		public void onRoutingChanged(AudioRecord audioRecord) {
			int type = -1;
			AudioDeviceInfo preferredDeviceInfo = audioRecord.getPreferredDevice();
			if (preferredDeviceInfo != null) {
				type = preferredDeviceInfo.getType();
			}
			AudioDeviceInfo routedDeviceInfo = audioRecord.getRoutedDevice();
			if (routedDeviceInfo != null && type == -1) {
				type = routedDeviceInfo.getType();
			}

			LogUtil.d(TAG, "[AudioRecord-audioRecord] onRoutingChanged: " +
					WebRtcAudioUtils.deviceTypeToString(type));

			if (routedDeviceInfo != null && recordRouteCallback != null) {
				recordRouteCallback.onAudioRecordRouteNotify(AudioManager.GET_DEVICES_INPUTS, routedDeviceInfo);
			}
		}

		@Override
		@TargetApi(Build.VERSION_CODES.S)
		public void onRoutingChanged(AudioRouting audioRouting) {
			int type = -1;
			AudioDeviceInfo preferredDeviceInfo = audioRouting.getPreferredDevice();
			if (preferredDeviceInfo != null) {
				type = preferredDeviceInfo.getType();
			}
			AudioDeviceInfo routedDeviceInfo = audioRouting.getRoutedDevice();
			if (routedDeviceInfo != null && type == -1) {
				type = routedDeviceInfo.getType();
			}

			LogUtil.d(TAG, "[AudioRecord-audioRouting] onRoutingChanged: " +
					WebRtcAudioUtils.deviceTypeToString(type));

			if (routedDeviceInfo != null && recordRouteCallback != null) {
				recordRouteCallback.onAudioRecordRouteNotify(AudioManager.GET_DEVICES_INPUTS, routedDeviceInfo);
			}
		}
	}


	/**
	 * Static, so the callback applies to every instance.
	 */
	public static void setRecordRouteCallback(AudioRecordRouteCallback callback) {
		LogUtil.d(TAG, "setRecordRouteCallback");
		WebRtcAudioRecord.recordRouteCallback = callback;
	}

	public interface AudioRecordRouteCallback {
		void onAudioRecordRouteNotify(int ioType, AudioDeviceInfo deviceInfo);
	}
}
