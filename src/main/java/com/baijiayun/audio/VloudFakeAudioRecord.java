/*
 * Stands in for a microphone by producing silence at real-time pace: read sleeps for bufferMs
 * before returning, so a reading loop runs at about one buffer per period, as it would against a
 * device. startRecording only stores the format and sets the recording flag, and both stop methods
 * clear that flag. Device, routing and session queries return null, -1 or false.
 */
package com.baijiayun.audio;

import android.media.AudioDeviceInfo;
import android.media.AudioRouting;
import android.os.Handler;

import java.nio.ByteBuffer;

/**
 * A silent record used in place of the microphone: each read waits one buffer period and fills the
 * buffer with zeros. It has no device, session or routing.
 */
class VloudFakeAudioRecord implements WebRtcAudioRecord.IAudioRecordWrap {
    private final int bufferMs;
    private final int audioFormat;
    /**
     * Volatile because start and stop may run on a thread other than the reader's.
     */
    private volatile boolean recording;
    private int sampleRate;
    private int channels;
    /**
     * A reused buffer of zeros; it is only ever replaced by a new array of the requested size, so
     * it always stays zero.
     */
    private byte[] silence = new byte[0];

    VloudFakeAudioRecord(int bufferMs, int audioFormat) {
        this.bufferMs = bufferMs;
        this.audioFormat = audioFormat;
    }

    /** Writes from the buffer's start whatever its position, as a recording device does. */
    @Override
    public int read(ByteBuffer audioBuffer, int sizeInBytes) {
        try {
            // Sleeps even when not recording, so a stopped reader still waits one period per call.
            Thread.sleep(bufferMs);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the caller's loop can see it and exit.
            Thread.currentThread().interrupt();
            return 0;
        }
        if (!recording) {
            return 0;
        }
        if (silence.length != sizeInBytes) {
            silence = new byte[sizeInBytes];
        }
        // Writing through a duplicate leaves the caller's position and limit unchanged; the buffer
        // needs a capacity of at least sizeInBytes, or put throws BufferOverflowException.
        ByteBuffer out = audioBuffer.duplicate();
        out.clear();
        out.put(silence);
        return sizeInBytes;
    }

    @Override
    public boolean startRecording(int sampleRate, int channels, int bufferSizeInBytes, AudioDeviceInfo preferredDevice) {
        this.sampleRate = sampleRate;
        this.channels = channels;
        recording = true;
        return true;
    }

    @Override
    public void stopRecording() {
        recording = false;
    }

    @Override
    public void stop() {
        recording = false;
    }

    @Override
    public AudioDeviceInfo getPreferredDevice() {
        return null;
    }

    /** There is no device to route: always false. */
    @Override
    public boolean setPreferredDevice(AudioDeviceInfo preferredDevice) {
        return false;
    }

    @Override
    public void addOnRoutingChangedListener(AudioRouting.OnRoutingChangedListener listener, Handler handler) {
        // No device, so the route never changes.
    }

    @Override
    public AudioDeviceInfo getRoutedDevice() {
        return null;
    }

    @Override
    public void removeOnRoutingChangedListener(AudioRouting.OnRoutingChangedListener listener) {
        // Nothing was added.
    }

    @Override
    public int getSessionId() {
        return -1;
    }

    /** No recording session exists to verify against. */
    @Override
    public Boolean getAudioSourceMatchingRecordingSession() {
        return null;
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
}
