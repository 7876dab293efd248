// Stand-in for the live SDK's local recorder (not served): the local camera, microphone and screen share
// as states; no device or encoder is touched.
package com.baijiayun.livecore.context;

import android.content.Intent;

import com.baijiayun.livebase.context.LPConstants;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class LPRecorder {
    private final PublishSubject<Boolean> cameraOn = PublishSubject.create();
    private final PublishSubject<Boolean> micOn = PublishSubject.create();
    private final PublishSubject<LPConstants.LPScreenShareState> screenShareState = PublishSubject.create();
    private LPConstants.LPResolutionType captureVideoDefinition;
    private boolean dualStreamMode;
    private boolean musicModeOn;
    private boolean videoAttached;
    private boolean audioAttached;
    private boolean screenSharing;
    private float whitenessLevel;
    private float beautyLevel;

    public void setCaptureVideoDefinition(LPConstants.LPResolutionType definition) {
        captureVideoDefinition = definition;
    }

    public LPConstants.LPResolutionType getCaptureVideoDefinition() {
        return captureVideoDefinition;
    }

    public void enableDualStreamMode(boolean enable) {
        dualStreamMode = enable;
    }

    public boolean isDualStreamMode() {
        return dualStreamMode;
    }

    public void changeMusicModeOn(boolean on) {
        musicModeOn = on;
    }

    public boolean isMusicModeOn() {
        return musicModeOn;
    }

    public boolean isVideoAttached() {
        return videoAttached;
    }

    public boolean isAudioAttached() {
        return audioAttached;
    }

    public void attachAudio() {
        audioAttached = true;
        micOn.onNext(true);
    }

    public void detachAudio() {
        audioAttached = false;
        micOn.onNext(false);
    }

    /**
     * The room turned this user's camera or microphone on or off.
     */
    void onRemoteControl(boolean videoOn, boolean audioOn) {
        if (videoOn != videoAttached) {
            videoAttached = videoOn;
            cameraOn.onNext(videoOn);
        }
        if (audioOn != audioAttached) {
            audioAttached = audioOn;
            micOn.onNext(audioOn);
        }
    }

    public Observable<Boolean> getObservableOfCameraOn() {
        return cameraOn;
    }

    public Observable<Boolean> getObservableOfMicOn() {
        return micOn;
    }

    public Observable<LPConstants.LPScreenShareState> getObservableOfScreenShareState() {
        return screenShareState;
    }

    public boolean startScreenCapture(Intent captureResult) {
        if (screenSharing) return false;
        screenSharing = true;
        screenShareState.onNext(LPConstants.LPScreenShareState.START);
        return true;
    }

    public void stopScreenCapture() {
        if (!screenSharing) return;
        screenSharing = false;
        screenShareState.onNext(LPConstants.LPScreenShareState.STOP);
    }

    public float getWhitenessLevel() {
        return whitenessLevel;
    }

    public void setWhitenessLevel(float level) {
        whitenessLevel = level;
    }

    public float getBeautyLevel() {
        return beautyLevel;
    }

    public void setBeautyLevel(float level) {
        beautyLevel = level;
    }
}
