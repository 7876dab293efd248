// Stand-in for the live SDK's local recorder (not served): the local camera, microphone and screen share
// as states; no device or encoder is touched.
package com.baijiayun.livecore.context;

import android.content.Intent;

import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.context.LPError;
import com.baijiayun.livecore.wrapper.impl.LPCameraView;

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

    /**
     * Null when the camera now captures at the given definition, else why not.
     */
    public LPError setCaptureVideoDefinition(LPConstants.LPResolutionType definition) {
        if (definition == null) return new LPError(-1, "no definition");
        captureVideoDefinition = definition;
        return null;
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

    // ---- For the phone-as-camera screen: the published camera ----

    private LPCameraView preview;
    private boolean publishing;
    private boolean frontCamera = true;

    public LPConstants.LPResolutionType getVideoDefinition() {
        return captureVideoDefinition;
    }

    public void setPreview(LPCameraView preview) {
        this.preview = preview;
    }

    public void publish() {
        publishing = true;
    }

    /**
     * Puts the camera into the published stream, shown in the preview.
     */
    public void attachVideo() {
        if (videoAttached) return;
        videoAttached = true;
        cameraOn.onNext(true);
    }

    /**
     * Ends the published stream: camera and microphone are off.
     */
    public void stopPublishing() {
        publishing = false;
        if (videoAttached) {
            videoAttached = false;
            cameraOn.onNext(false);
        }
        if (audioAttached) {
            audioAttached = false;
            micOn.onNext(false);
        }
    }

    public void switchCamera() {
        frontCamera = !frontCamera;
    }

    /**
     * The room's word on this user's camera, which a phone serving as it turned on or off.
     */
    void onCamera(boolean on) {
        cameraOn.onNext(on);
    }
}
