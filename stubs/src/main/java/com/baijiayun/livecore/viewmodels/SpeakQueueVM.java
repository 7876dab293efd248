// Stand-in for the live SDK's speak queue view model (not served): the stage's media and the phone-as-camera link.
package com.baijiayun.livecore.viewmodels;

import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.models.imodels.IUserModel;
import com.baijiayun.livecore.LiveSDK;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.models.imodels.IMediaModel;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class SpeakQueueVM {
    private final LiveRoom liveRoom;
    private final PublishSubject<Boolean> studentDrawingAuth = PublishSubject.create();
    private final PublishSubject<Boolean> stopAsCamera = PublishSubject.create();
    private boolean drawingAuth;

    public SpeakQueueVM(LiveRoom liveRoom) {
        this.liveRoom = liveRoom;
    }

    public Observable<Boolean> getPublishSubjectOfStudentDrawingAuth() {
        return studentDrawingAuth;
    }

    public boolean getDrawingAuth() {
        return drawingAuth;
    }

    public List<IMediaModel> getActiveUserList() {
        return liveRoom.getLoopbackRoom().getActiveMedia();
    }

    public void controlRemoteUser(String userId, boolean videoOn, boolean audioOn) {
        liveRoom.getLoopbackRoom().controlRemoteUser(userId, videoOn, audioOn);
    }

    /**
     * The page a phone opens to serve as an extra camera of the current user.
     */
    public Observable<String> getObservableOfAsCameraUrl(int index) {
        return Observable.fromCallable(() -> LPConstants.HOSTS_WEB[LiveSDK.getDeployType().getType()] + "ascamera?room_id="
                + liveRoom.getRoomInfo().roomId + "&user_number=" + liveRoom.getCurrentUser().getNumber() + "&index=" + index);
    }

    public void stopAsCameraUser() {
        liveRoom.getLoopbackRoom().stopAsCamera(liveRoom.getCurrentUser().getUserId());
    }

    public Observable<Boolean> getObservableOfStopAsCamera() {
        return stopAsCamera;
    }

    public void onStopAsCamera() {
        stopAsCamera.onNext(true);
    }

    // ---- For the phone-as-camera screen: the user this client is a camera of ----

    private final PublishSubject<MediaControlModel> mediaControl = PublishSubject.create();
    private final PublishSubject<List<IMediaModel>> activeUsers = PublishSubject.create();
    private final PublishSubject<String> presenterChange = PublishSubject.create();
    private final PublishSubject<String> mixModePresenterChange = PublishSubject.create();
    private final PublishSubject<Boolean> webrtcMode = PublishSubject.create();
    private IUserModel replacedUser;

    /**
     * The user whose camera this client is, or null for a client that is no one's camera.
     */
    public IUserModel getReplacedUser() {
        return replacedUser;
    }

    public void setReplacedUser(IUserModel replacedUser) {
        this.replacedUser = replacedUser;
    }

    public boolean isCameraOf(String userId) {
        return replacedUser != null && replacedUser.getUserId().equals(userId);
    }

    public boolean isPresenterUser(IUserModel user) {
        return user != null && liveRoom.getLoopbackRoom().isPresenter(user.getUserId());
    }

    /**
     * The camera and microphone state the room sets for the replaced user.
     */
    public Observable<MediaControlModel> getObservableOfMediaControl() {
        return mediaControl;
    }

    public void onMediaControl(boolean videoOn, boolean audioOn) {
        mediaControl.onNext(new MediaControlModel(videoOn, audioOn));
    }

    /**
     * The stage's media when subscribed, then each time a user on it changes.
     */
    public Observable<List<IMediaModel>> getObservableOfActiveUsers() {
        return Observable.defer(() -> activeUsers.startWith(Observable.fromCallable(this::getActiveUserList)));
    }

    public void onActiveUsers(List<IMediaModel> list) {
        activeUsers.onNext(list);
    }

    public Observable<String> getObservableOfPresenterChange() {
        return presenterChange;
    }

    public void onPresenterChange(String userId) {
        presenterChange.onNext(userId);
    }

    public Observable<String> getObservableOfMixModePresenterChange() {
        return mixModePresenterChange;
    }

    public void onMixModePresenterChange(String userId) {
        mixModePresenterChange.onNext(userId);
    }

    public Observable<Boolean> getObservableOfWebrtcMode() {
        return webrtcMode;
    }

    public void onWebrtcMode(boolean webrtc) {
        webrtcMode.onNext(webrtc);
    }

    public static class MediaControlModel {
        private final boolean videoOn;
        private final boolean audioOn;

        MediaControlModel(boolean videoOn, boolean audioOn) {
            this.videoOn = videoOn;
            this.audioOn = audioOn;
        }

        public boolean isVideoOn() {
            return videoOn;
        }

        public boolean isAudioOn() {
            return audioOn;
        }
    }
}
