// Stand-in for the live SDK's speak queue view model (not served): the stage's media and the phone-as-camera link.
package com.baijiayun.livecore.viewmodels;

import com.baijiayun.livebase.context.LPConstants;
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
}
