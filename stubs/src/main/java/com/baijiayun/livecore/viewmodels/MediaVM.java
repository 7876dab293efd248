// Stand-in for the live SDK's media view model (not served): blackboard video positions and student screen shares.
package com.baijiayun.livecore.viewmodels;

import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.models.LPPlayerViewUpdateModel;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

public class MediaVM {
    private final LiveRoom liveRoom;
    private final BehaviorSubject<List<String>> studentScreenShare = BehaviorSubject.createDefault(new ArrayList<>());

    public MediaVM(LiveRoom liveRoom) {
        this.liveRoom = liveRoom;
    }

    public void requestPlayerViewUpdate(LPPlayerViewUpdateModel model) {
        liveRoom.getLoopbackRoom().updatePlayerView(model);
    }

    public Observable<List<String>> getPublishSubjectOfStudentScreenShare() {
        return studentScreenShare;
    }

    public List<String> getStudentScreenShareList() {
        return studentScreenShare.getValue();
    }
}
