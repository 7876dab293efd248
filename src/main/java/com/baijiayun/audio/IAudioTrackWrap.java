/*
 * Wraps one AudioTrack and forwards each call to it unchanged. The track is fixed at construction,
 * and release and getState are the only calls that check it for null. Routing listeners are added
 * through a method that supplies a looper-bound handler when the caller passes none.
 */
package com.baijiayun.audio;

import android.media.AudioDeviceInfo;
import android.media.AudioRouting;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;

import java.nio.ByteBuffer;

/**
 * The AudioTrack that WebRtcAudioTrack plays through. The track is null when its creation failed;
 * getState() then reads uninitialized and release() does nothing.
 */
public class IAudioTrackWrap {
    /**
     * Protected so that subclasses can reach the track; it is never reassigned.
     */
    protected final AudioTrack audioTrack;

    public IAudioTrackWrap(AudioTrack track) {
        this.audioTrack = track;
    }

    public void play() {
        audioTrack.play();
    }

    public void stop() {
        audioTrack.stop();
    }

    public void pause() {
        audioTrack.pause();
    }

    public void release() {
        if (audioTrack != null) {
            audioTrack.release();
        }
    }

    public int getPlayState() {
        return audioTrack.getPlayState();
    }

    public int getState() {
        // Lets callers detect a failed creation without touching a null track.
        return audioTrack != null ? audioTrack.getState() : AudioTrack.STATE_UNINITIALIZED;
    }

    public AudioDeviceInfo getPreferredDevice() {
        return audioTrack.getPreferredDevice();
    }

    public AudioDeviceInfo getRoutedDevice() {
        return audioTrack.getRoutedDevice();
    }

    /** A null handler means the calling thread's looper, or the main one: what AudioTrack itself picks. */
    public void addOnRoutingChangedListener(AudioRouting.OnRoutingChangedListener listener, Handler handler) {
        // Looper.myLooper() is null on a thread without a looper, hence the fallback to the main
        // looper.
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        audioTrack.addOnRoutingChangedListener(listener, handler != null ? handler : new Handler(looper));
    }

    public void removeOnRoutingChangedListener(AudioRouting.OnRoutingChangedListener listener) {
        audioTrack.removeOnRoutingChangedListener(listener);
    }

    /**
     * Returns a running total of underruns since the track was created;
     * LowLatencyAudioBufferManager compares successive values.
     */
    public int getUnderrunCount() {
        return audioTrack.getUnderrunCount();
    }

    public int getAudioFormat() {
        return audioTrack.getAudioFormat();
    }

    public int getStreamType() {
        return audioTrack.getStreamType();
    }

    public int getAudioSessionId() {
        return audioTrack.getAudioSessionId();
    }

    public int getChannelCount() {
        return audioTrack.getChannelCount();
    }

    public int getSampleRate() {
        return audioTrack.getSampleRate();
    }

    public int getBufferSizeInFrames() {
        return audioTrack.getBufferSizeInFrames();
    }

    /**
     * Returns the size actually applied, which AudioTrack may clamp to the buffer capacity, or a
     * negative error code.
     */
    public int setBufferSizeInFrames(int bufferSizeInFrames) {
        return audioTrack.setBufferSizeInFrames(bufferSizeInFrames);
    }

    public int getBufferCapacityInFrames() {
        return audioTrack.getBufferCapacityInFrames();
    }

    public int getPlaybackHeadPosition() {
        return audioTrack.getPlaybackHeadPosition();
    }

    /**
     * writeMode is AudioTrack.WRITE_BLOCKING or WRITE_NON_BLOCKING; the result is the number of
     * bytes written or a negative error code.
     */
    public int write(ByteBuffer audioData, int sizeInBytes, int writeMode) {
        return audioTrack.write(audioData, sizeInBytes, writeMode);
    }

    /**
     * The byte-array overload blocks until the data is queued, as a WRITE_BLOCKING write does.
     */
    public int write(byte[] audioData, int offsetInBytes, int sizeInBytes) {
        return audioTrack.write(audioData, offsetInBytes, sizeInBytes);
    }
}
