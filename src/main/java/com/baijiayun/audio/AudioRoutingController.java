/*
 * Tracks playout routing by pairing a requested route with the route the system reports.
 * setAudioRoute records the request, starts or stops the Bluetooth SCO link, tells the
 * WebRtcAudioTrack whether to use the speakerphone, and then reads the actual route again. After
 * startMonitoring registers the device callback, plugging or unplugging outputs also triggers that
 * read. updateActualRoute is the only place that changes mActualRouting, and it notifies the route
 * state callback only when the value changes. stopMonitoring undoes the registration, and dispose
 * releases the SCO link.
 */
package com.baijiayun.audio;

import android.content.Context;
import android.media.AudioDeviceCallback;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;

import com.baijiayun.utils.LogUtil;

/**
 * Holds the playout route the user chose (mUserRouting) and the one the system actually uses
 * (mActualRouting). The actual route is read again whenever output devices come or go, so the track
 * can see when it drifted from the user's choice. It also keeps the last audio focus change.
 */
public class AudioRoutingController {
    private static final String TAG = "AudioRoutingController";

    public enum AudioRoute {
        Speakerphone,
        Earpiece,
        WiredHeadset,
        Bluetooth
    }

    private final AudioManager audioManager;
    private final WebRtcAudioTrack audioTrack;
    /**
     * Both routes start as Speakerphone, so the first updateActualRoute call notifies only if the
     * system is already on another route.
     */
    AudioRoute mUserRouting = AudioRoute.Speakerphone;
    AudioRoute mActualRouting = AudioRoute.Speakerphone;
    /**
     * Only stored and read back; nothing in this class acts on it.
     */
    private int audioFocusState;
    private JavaAudioDeviceModule.AudioRouteStateCallback routeStateCallback;
    /**
     * Guards against registering the device callback twice, or unregistering one that was never
     * registered.
     */
    private boolean monitoring;
    /**
     * True only while this controller holds an SCO link it started itself, so stopSco never turns
     * off a link it did not start.
     */
    private boolean scoStarted;

    /**
     * Either kind of change can move the actual route, so both methods just read it again; the
     * device arrays are not inspected.
     */
    private final AudioDeviceCallback deviceCallback = new AudioDeviceCallback() {
        @Override
        public void onAudioDevicesAdded(AudioDeviceInfo[] addedDevices) {
            updateActualRoute();
        }

        @Override
        public void onAudioDevicesRemoved(AudioDeviceInfo[] removedDevices) {
            updateActualRoute();
        }
    };

    AudioRoutingController(Context context, WebRtcAudioTrack audioTrack) {
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.audioTrack = audioTrack;
    }

    void setAudioFocusState(int focusChange) {
        audioFocusState = focusChange;
    }

    int getAudioFocusState() {
        return audioFocusState;
    }

    /**
     * Returns the requested route, which can differ from mActualRouting; for example, Bluetooth
     * can be requested while no SCO device is present.
     */
    AudioRoute getCurrentAudioRoute() {
        return mUserRouting;
    }

    /** Bluetooth takes the SCO link only while such a device is present; else the system's default. */
    void setAudioRoute(AudioRoute route) {
        LogUtil.i(TAG, "setAudioRoute: " + route);
        mUserRouting = route;
        // Example: Bluetooth requested with no SCO output present gives false, so any link held is
        // dropped and the system's default route applies.
        boolean bluetooth = route == AudioRoute.Bluetooth && hasOutput(AudioDeviceInfo.TYPE_BLUETOOTH_SCO);
        // The scoStarted check keeps a second Bluetooth request from starting the link again.
        if (bluetooth && !scoStarted) {
            audioManager.startBluetoothSco();
            audioManager.setBluetoothScoOn(true);
            scoStarted = true;
        } else if (!bluetooth) {
            stopSco();
        }
        // Every route except Speakerphone turns the speakerphone off, leaving earpiece, headset or
        // Bluetooth to the system.
        audioTrack.setSpeakerPhoneOn(route == AudioRoute.Speakerphone);
        updateActualRoute();
    }

    /**
     * Reads the route once, so mActualRouting is current before any device change arrives.
     */
    void initialize() {
        updateActualRoute();
    }

    void startMonitoring() {
        if (!monitoring) {
            // With a null handler, AudioManager delivers the callbacks on the main looper.
            audioManager.registerAudioDeviceCallback(deviceCallback, null);
            monitoring = true;
        }
    }

    void stopMonitoring() {
        if (monitoring) {
            audioManager.unregisterAudioDeviceCallback(deviceCallback);
            monitoring = false;
        }
    }

    /** Gives back the Bluetooth SCO link if this controller took it. */
    void dispose() {
        stopSco();
    }

    void setAudioRouteStateCallback(JavaAudioDeviceModule.AudioRouteStateCallback callback) {
        routeStateCallback = callback;
    }

    private void stopSco() {
        if (scoStarted) {
            audioManager.setBluetoothScoOn(false);
            audioManager.stopBluetoothSco();
            scoStarted = false;
        }
    }

    /**
     * The order matters: an active SCO link wins over the speakerphone flag, which wins over wired
     * devices; with none of them, the earpiece is assumed. Example: speakerphone off with a USB
     * headset plugged in gives WiredHeadset.
     */
    private void updateActualRoute() {
        AudioRoute actual;
        if (audioManager.isBluetoothScoOn()) {
            actual = AudioRoute.Bluetooth;
        } else if (audioManager.isSpeakerphoneOn()) {
            actual = AudioRoute.Speakerphone;
        } else if (hasOutput(AudioDeviceInfo.TYPE_WIRED_HEADSET) || hasOutput(AudioDeviceInfo.TYPE_WIRED_HEADPHONES)
                || hasOutput(AudioDeviceInfo.TYPE_USB_HEADSET)) {
            actual = AudioRoute.WiredHeadset;
        } else {
            actual = AudioRoute.Earpiece;
        }
        // Notifies only on a change, so repeated device events for the same route stay silent.
        if (actual != mActualRouting) {
            LogUtil.i(TAG, "actual route: " + mActualRouting + " -> " + actual);
            mActualRouting = actual;
            if (routeStateCallback != null) {
                routeStateCallback.onAudioRouteStateChanged(actual);
            }
        }
    }

    /**
     * Scans the current output list on every call; nothing is cached, so the answer reflects the
     * devices present at that moment.
     */
    private boolean hasOutput(int type) {
        for (AudioDeviceInfo device : audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)) {
            if (device.getType() == type) {
                return true;
            }
        }
        return false;
    }
}
