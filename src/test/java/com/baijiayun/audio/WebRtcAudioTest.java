/*
 * Runs WebRtcAudioRecord and WebRtcAudioTrack on the JVM against Robolectric's audio shadows and
 * checks what reaches the engine and the speaker. On the record side, a fake microphone writes 7s
 * through the record's read loop into RecordEngine.recorded. On the playout side, PlayoutEngine
 * writes 5s that the track passes into the written queue. Muted or silenced paths show up as
 * buffers of 0s, so every check waits on a queue for a buffer of one byte value. The custom runner
 * turns the record's direct buffers into array-backed ones so the read loop works on the host.
 */
package com.baijiayun.audio;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioDeviceInfo;
import android.media.AudioFormat;
import android.media.AudioManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.internal.bytecode.Interceptor;
import org.robolectric.internal.bytecode.MethodRef;
import org.robolectric.internal.bytecode.MethodSignature;
import org.robolectric.shadows.AudioDeviceInfoBuilder;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.util.Function;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The RTC engine's native side drives both classes here as it does on the device: its JNI calls
 * are made by reflection and its native methods are the shadows below. Robolectric's AudioRecord,
 * AudioTrack and AudioManager stand for the device.
 */
@RunWith(WebRtcAudioTest.HostRunner.class)
@Config(shadows = {WebRtcAudioTest.RecordEngine.class, WebRtcAudioTest.PlayoutEngine.class},
        instrumentedPackages = "com.baijiayun.audio")
public class WebRtcAudioTest {

    /** On ART a direct ByteBuffer has a backing array, which the record's read loop uses; on the JVM it has none. */
    public static class HostRunner extends RobolectricTestRunner {
        public HostRunner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected Collection<Interceptor> findInterceptors() {
            // Keeps Robolectric's own interceptors and adds the direct-buffer one to them.
            List<Interceptor> all = new ArrayList<>(super.findInterceptors());
            all.add(new DirectBufferInterceptor());
            return all;
        }
    }

    // Rewrites calls to ByteBuffer.allocateDirect in instrumented classes (here
    // com.baijiayun.audio) so they get a heap buffer of the same capacity, which has a backing
    // array.
    public static class DirectBufferInterceptor extends Interceptor {
        public DirectBufferInterceptor() {
            super(new MethodRef(ByteBuffer.class, "allocateDirect"));
        }

        @Override
        public Function<Object, Object> handle(MethodSignature signature) {
            // params[0] is the capacity passed to allocateDirect, boxed as an Integer.
            return (theClass, value, params) -> ByteBuffer.allocate((Integer) params[0]);
        }

        @Override
        public MethodHandle getMethodHandle(String name, MethodType type) throws NoSuchMethodException, IllegalAccessException {
            // allocate(int) has the same MethodType as allocateDirect(int), so the rewritten call
            // links to it unchanged; Robolectric may use either this handle or the function above,
            // and both give allocate.
            return MethodHandles.lookup().findStatic(ByteBuffer.class, "allocate", type);
        }
    }

    /** The engine's capture side: it keeps the buffer's address and takes every recorded buffer. */
    @Implements(WebRtcAudioRecord.class)
    public static class RecordEngine {
        /**
         * Static and volatile because the record's reader thread writes these and the test thread
         * reads them; buffer is the one the record cached, so copy reads what the mic wrote into
         * it.
         */
        static volatile ByteBuffer buffer;
        static volatile Thread thread;
        /**
         * Every buffer the engine took, copied, in arrival order; it is static, so setUp clears it
         * before each test.
         */
        static final BlockingQueue<byte[]> recorded = new LinkedBlockingQueue<>();

        @Implementation
        protected void nativeCacheDirectBufferAddress(long nativeAudioRecord, ByteBuffer byteBuffer) {
            buffer = byteBuffer;
        }

        @Implementation
        protected void nativeDataIsRecorded(long nativeAudioRecord, int bytes) {
            // Kept so a test can check that one reader thread delivers across mute and record
            // switches.
            thread = Thread.currentThread();
            // Copies the first bytes because the record reuses one buffer for every read; queuing
            // the buffer itself would let the next read overwrite what the test checks.
            recorded.add(copy(buffer, bytes));
        }
    }

    /** The engine's playout side: every pull fills the buffer with 5s. */
    @Implements(WebRtcAudioTrack.class)
    public static class PlayoutEngine {
        /**
         * Written when the track caches its buffer and read on the playout thread.
         */
        static volatile ByteBuffer buffer;

        @Implementation
        protected static void nativeCacheDirectBufferAddress(long nativeAudioTrack, ByteBuffer byteBuffer) {
            buffer = byteBuffer;
        }

        @Implementation
        protected static void nativeGetPlayoutData(long nativeAudioTrack, int bytes) {
            // The 2 ms pause paces the playout thread as the microphone's pause paces the reader.
            pause();
            // Fills only the bytes asked for; the test sees them as 960-byte writes, 480 frames of
            // 2 bytes.
            fill(buffer, bytes, 5);
        }
    }

    private final Context app = RuntimeEnvironment.getApplication();
    private final AudioManager audioManager = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
    // Each array ShadowAudioTrack reports as written, added by the listener set up in setUp.
    private final BlockingQueue<byte[]> written = new LinkedBlockingQueue<>();

    @Before
    public void setUp() {
        // Without this, buffers left by an earlier test's reader would sit in front of this test's
        // waits.
        RecordEngine.recorded.clear();
        // The usage attribute is set through the class itself, so every test starts from media
        // usage.
        WebRtcAudioTrack.setAudioTrackUsageAttribute(AudioAttributes.USAGE_MEDIA);
        // The microphone: it writes from the buffer's start, as the device does, at a 2 ms pace.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInDirectBuffer(ByteBuffer buffer, int sizeInBytes, boolean isBlocking) {
                // Without the pause the reader would spin through reads with no delay between
                // them.
                pause();
                // Absolute puts from index 0 leave the buffer's position alone, and returning the
                // full size tells the record every requested byte arrived.
                fill(buffer, sizeInBytes, 7);
                return sizeInBytes;
            }
        });
        // Each write the track makes lands in written as its own array.
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> written.add(data));
    }

    @Test
    public void recordFeedsTheEngineThroughMuteAndRecordSwitchesUntilStopped() {
        // Copy-on-write lists because the callbacks may arrive on the record's own thread while
        // the test thread reads.
        List<JavaAudioDeviceModule.AudioSamples> samples = new CopyOnWriteArrayList<>();
        List<String> states = new CopyOnWriteArrayList<>();
        WebRtcAudioRecord record = newRecord(AudioFormat.ENCODING_PCM_16BIT, null, states, samples);
        // Without microphone permission a pre-create is refused, and the stop below still stops the mic.
        JavaAudioDeviceModule.PrecreateAudioRecordParam precreate = new JavaAudioDeviceModule.PrecreateAudioRecordParam();
        precreate.sampleRate = 48000;
        precreate.channelCount = 1;
        assertFalse(record.preCreateAudioRecord(precreate));
        record.setRealRecordEnable(true);
        // initRecording returns frames per buffer: 480 frames is 10 ms at 48000 Hz.
        assertEquals(480, (int) call(record, "initRecording", from(int.class, 48000), from(int.class, 1)));
        assertTrue(call(record, "startRecording"));
        // At 16-bit mono each of the 480 frames takes 2 bytes, so every engine buffer is 960
        // bytes.
        assertEquals(960, awaitBuffer(RecordEngine.recorded, 7).length);

        // Mute keeps the record running but turns what reaches the engine into 0s; the wait skips
        // any 7s still queued from before.
        record.setMicrophoneMute(true);
        awaitBuffer(RecordEngine.recorded, 0);
        record.setMicrophoneMute(false);
        awaitBuffer(RecordEngine.recorded, 7);
        // The thread that delivered the last buffer, kept to compare after the record switch.
        Thread reader = RecordEngine.thread;

        // Turning real recording off swaps the microphone for silence; the second wait shows the
        // silence goes on after the first silent buffer.
        record.setRealRecordEnable(false);
        awaitBuffer(RecordEngine.recorded, 0);
        awaitBuffer(RecordEngine.recorded, 0);
        record.setRealRecordEnable(true);
        awaitBuffer(RecordEngine.recorded, 7);
        // Switching real recording off and on keeps the same reader thread instead of starting a
        // new one.
        assertSame(reader, RecordEngine.thread);

        // Read before stopping so the mic itself can be checked after stop.
        WebRtcAudioRecord.IAudioRecordWrap mic = ReflectionHelpers.getField(record, "audioRecord");
        assertTrue(call(record, "stopRecording"));
        // The reader has ended by the time stopRecording returns.
        assertFalse(reader.isAlive());
        assertEquals(0, mic.read(ByteBuffer.allocate(960), 960));
        // Mute and real-record switches raise no silenced or unsilenced callbacks; only start and
        // stop appear.
        assertEquals(List.of("start", "stop"), states);
        // The first samples callback carries the format passed to initRecording and the mic's
        // data: its last byte, index 959, is still a 7.
        JavaAudioDeviceModule.AudioSamples first = samples.get(0);
        assertEquals(48000, first.sampleRate);
        assertEquals(1, first.channelCount);
        assertEquals(7, first.data[959]);
    }

    @Test
    public void micThatCannotStartFallsBackToSilence() {
        List<String> errors = new CopyOnWriteArrayList<>();
        // The device offers no 8-bit capture, so the real record fails to initialise.
        WebRtcAudioRecord record = newRecord(AudioFormat.ENCODING_PCM_8BIT, errors, new ArrayList<>(), null);
        record.setRealRecordEnable(true);
        // The frame count does not depend on the format: still 480 frames.
        assertEquals(480, (int) call(record, "initRecording", from(int.class, 48000), from(int.class, 1)));
        // Start still succeeds although the mic could not be initialised, and silence is fed
        // instead.
        assertTrue(call(record, "startRecording"));
        // 480 bytes: 480 frames of one 8-bit byte each, all 0s.
        assertEquals(480, awaitBuffer(RecordEngine.recorded, 0).length);
        // The failed mic init is reported exactly once through the error callback.
        assertEquals(1, errors.size());
        assertTrue(call(record, "stopRecording"));
    }

    @Test
    public void playoutWritesTheEngineDataAndFollowsSpeakerVolumeAndRouteControls() {
        List<Object> routes = new CopyOnWriteArrayList<>();
        // The route callback is set through the class; each call adds its type and then its
        // device, so the order shows one call's pair.
        WebRtcAudioTrack.setTrackRouteCallback((type, info) -> {
            routes.add(type);
            routes.add(info);
        });
        WebRtcAudioTrack track = new WebRtcAudioTrack(app, audioManager);
        // The shadows ignore the handle value.
        track.setNativeAudioTrack(2L);
        startPlayout(track);
        // The engine's 5s reach the track as 960-byte writes.
        assertEquals(960, awaitBuffer(written, 5).length);
        track.setSpeakerMute(true);
        // Speaker mute keeps the track writing, but with 0s.
        awaitBuffer(written, 0);

        // The percentage moves both the music and voice-call streams; reading it back gives 53,
        // not 50, because the volume is stored in whole stream steps.
        track.setSpeakerVolume(50);
        assertEquals(8, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(4, audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL));
        assertEquals(53, track.getSpeakerVolume(true));
        // setStreamVolume takes a stream step, not a percentage, and getStreamVolume returns the
        // same step.
        assertTrue(call(track, "setStreamVolume", from(int.class, 3)));
        assertEquals(3, (int) call(track, "getStreamVolume"));
        track.setSpeakerPhoneOn(true);
        assertTrue(audioManager.isSpeakerphoneOn());

        AudioDeviceInfo headset = AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_WIRED_HEADSET).build();
        // Idling the main looper delivers the route change to the callback before routes is read.
        ShadowAudioTrack.setRoutedDevice(headset);
        shadowOf(getMainLooper()).idle();
        // One route call: type 1 with the headset as its device.
        assertEquals(List.of(1, headset), routes);
        assertTrue(call(track, "stopPlayout"));

        // Audio focus is asked for again on the next playout.
        ShadowAudioManager.AudioFocusRequest firstRequest = shadowOf(audioManager).getLastAudioFocusRequest();
        assertNotNull(firstRequest);
        startPlayout(track);
        assertNotSame(firstRequest, shadowOf(audioManager).getLastAudioFocusRequest());
        assertTrue(call(track, "stopPlayout"));
    }

    @Test
    public void failedTrackSwapReportsTheStartErrorAndPlayoutStillStops() {
        List<JavaAudioDeviceModule.AudioTrackStartErrorCode> errors = new CopyOnWriteArrayList<>();
        WebRtcAudioTrack track = new WebRtcAudioTrack(app, audioManager, null, new JavaAudioDeviceModule.AudioTrackErrorCallback() {
            @Override
            public void onWebRtcAudioTrackInitError(String errorMessage) {
            }

            @Override
            public void onWebRtcAudioTrackStartError(JavaAudioDeviceModule.AudioTrackStartErrorCode errorCode, String errorMessage) {
                errors.add(errorCode);
            }

            @Override
            public void onWebRtcAudioTrackError(String errorMessage) {
            }

            @Override
            public void onWebRtcAudioTrackRun() {
            }
        }, null, false);
        track.setNativeAudioTrack(2L);
        startPlayout(track);
        // From here AudioTrack.play throws IllegalStateException, so the track the swap below
        // creates cannot start.
        ShadowAudioTrack.enableIllegalStateOnPlay(true);
        // The call still returns 1; the failed start comes out through the error callback instead.
        assertEquals(1, track.setSystemVolumeType(AudioAttributes.USAGE_VOICE_COMMUNICATION));
        assertEquals(List.of(JavaAudioDeviceModule.AudioTrackStartErrorCode.AUDIO_TRACK_START_EXCEPTION), errors);
        // stopPlayout still succeeds after the failed swap.
        assertTrue(call(track, "stopPlayout"));
    }

    // Builds a record with the given format. Its error callbacks add their message to errors, and
    // its state callbacks add start, stop, silenced or unsilenced to states. A null samples list
    // installs no samples callback.
    private WebRtcAudioRecord newRecord(int audioFormat, List<String> errors, List<String> states,
                                        List<JavaAudioDeviceModule.AudioSamples> samples) {
        WebRtcAudioRecord record = new WebRtcAudioRecord(app, WebRtcAudioRecord.newDefaultScheduler(), audioManager,
                WebRtcAudioRecord.DEFAULT_AUDIO_SOURCE, audioFormat, new JavaAudioDeviceModule.AudioRecordErrorCallback() {
                    @Override
                    public void onWebRtcAudioRecordInitError(String errorMessage) {
                        errors.add(errorMessage);
                    }

                    @Override
                    public void onWebRtcAudioRecordStartError(JavaAudioDeviceModule.AudioRecordStartErrorCode errorCode, String errorMessage) {
                        errors.add(errorMessage);
                    }

                    @Override
                    public void onWebRtcAudioRecordError(String errorMessage) {
                        errors.add(errorMessage);
                    }
                }, new JavaAudioDeviceModule.AudioRecordStateCallback() {
                    @Override
                    public void onWebRtcAudioRecordStart() {
                        states.add("start");
                    }

                    @Override
                    public void onWebRtcAudioRecordStop() {
                        states.add("stop");
                    }

                    @Override
                    public void onAudioRecordSilenced() {
                        states.add("silenced");
                    }

                    @Override
                    public void onAudioRecordSilenceCancelled() {
                        states.add("unsilenced");
                    }
                }, samples == null ? null : samples::add, false, false, false);
        // The shadows ignore the handle value.
        record.setNativeAudioRecord(1L);
        return record;
    }

    // Initialises playout at 48000 Hz mono with volume 1.0, expecting 1024, then starts it; used
    // for both starts in the audio-focus check.
    private static void startPlayout(WebRtcAudioTrack track) {
        assertEquals(1024, (int) call(track, "initPlayout", from(int.class, 48000), from(int.class, 1), from(double.class, 1.0)));
        assertTrue(call(track, "startPlayout"));
    }

    // Reaches the non-public methods the engine calls through JNI; the result is cast unchecked to
    // whatever the caller assigns, so (int) unboxes an Integer.
    private static <T> T call(Object target, String method, ClassParameter<?>... params) {
        return ReflectionHelpers.callInstanceMethod(target, method, params);
    }

    /** Waits for a buffer that holds only the given value at both ends. */
    private static byte[] awaitBuffer(BlockingQueue<byte[]> queue, int value) {
        // A 3 s deadline polled in 100 ms steps; polled buffers that don't match are dropped, so
        // stale ones from before a switch never satisfy a later wait.
        long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(3);
        try {
            while (System.nanoTime() < deadline) {
                byte[] data = queue.poll(100, TimeUnit.MILLISECONDS);
                // Only the first and last bytes are checked, so a buffer whose two ends differ
                // never matches.
                if (data != null && data[0] == value && data[data.length - 1] == value) {
                    return data;
                }
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag and falls through to the failure.
            Thread.currentThread().interrupt();
        }
        fail("no buffer of " + value);
        // Unreachable after fail; it satisfies the compiler.
        return null;
    }

    private static byte[] copy(ByteBuffer buffer, int bytes) {
        // Absolute gets from index 0 leave the shared buffer's position unchanged.
        byte[] data = new byte[bytes];
        for (int i = 0; i < bytes; i++) {
            data[i] = buffer.get(i);
        }
        return data;
    }

    private static void fill(ByteBuffer buffer, int bytes, int value) {
        for (int i = 0; i < bytes; i++) {
            buffer.put(i, (byte) value);
        }
    }

    private static void pause() {
        try {
            // A 2 ms pause per read or pull; on interrupt the flag is put back so the caller's
            // loop can still see it.
            Thread.sleep(2);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
