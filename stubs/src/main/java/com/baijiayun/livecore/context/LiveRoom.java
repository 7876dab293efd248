// Stand-in for the live SDK's room (not served): a client of the in-process LoopbackRoom. Its
// requests go to the room, and what the room sends back arrives on its observables.
package com.baijiayun.livecore.context;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.baijiayun.bjyrtcengine.Defines.BJYRtcCommon;
import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.context.LPError;
import com.baijiayun.livebase.models.LPUserModel;
import com.baijiayun.livebase.models.imodels.IUserModel;
import com.baijiayun.livecore.listener.LPRoomStatusListener;
import com.baijiayun.livecore.models.LPPartnerConfig;
import com.baijiayun.livecore.models.LPRedPacketModel;
import com.baijiayun.livecore.models.LPRoomInfo;
import com.baijiayun.livecore.models.imodels.IMessageModel;
import com.baijiayun.livecore.viewmodels.ChatVM;
import com.baijiayun.livecore.viewmodels.LiveShowVM;
import com.baijiayun.livecore.viewmodels.DocListVM;
import com.baijiayun.livecore.viewmodels.LiveShowVM;
import com.baijiayun.livecore.viewmodels.MediaVM;
import com.baijiayun.livecore.viewmodels.OnlineUserVM;
import com.baijiayun.livecore.viewmodels.SpeakQueueVM;
import com.baijiayun.livecore.viewmodels.StudyRoomVM;
import com.baijiayun.livecore.viewmodels.ToolBoxVM;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

public class LiveRoom {
    private LoopbackRoom room;
    private LPUserModel currentUser;
    private LPRoomStatusListener roomStatusListener;
    private BJYRtcCommon.DualStreamType remoteDefaultVideoStreamType;
    private final OnlineUserVM onlineUserVM = new OnlineUserVM(this);
    private final SpeakQueueVM speakQueueVM = new SpeakQueueVM(this);
    private final ChatVM chatVM = new ChatVM(this);
    private final MediaVM mediaVM = new MediaVM(this);
    private final ToolBoxVM toolBoxVM = new ToolBoxVM(this);
    private final StudyRoomVM studyRoomVM = new StudyRoomVM(this);
    private final LPRecorder recorder = new LPRecorder();
    private DocListVM docListVM;
    private final PublishSubject<Integer> classStart = PublishSubject.create();
    private final PublishSubject<Integer> classEnd = PublishSubject.create();
    private final PublishSubject<LoginConflict> loginConflict = PublishSubject.create();
    private final PublishSubject<RoomReload> roomReload = PublishSubject.create();
    private final PublishSubject<Object> webrtcChange = PublishSubject.create();
    private final PublishSubject<LPRedPacketModel> redPacket = PublishSubject.create();
    private final PublishSubject<LPConstants.RoomLayoutMode> roomLayoutSwitch = PublishSubject.create();

    public LiveRoom(LPRoomStatusListener roomStatusListener) {
        this.roomStatusListener = roomStatusListener;
    }

    /**
     * Takes the user into the room; null on success, else why the room refused.
     */
    public LPError join(LoopbackRoom room, LPUserModel user, boolean checkTeacherUnique) {
        this.room = room;
        this.currentUser = user;
        docListVM = new DocListVM(new LPSDKContext(user, room.roomInfo));
        return room.join(this, user, checkTeacherUnique);
    }

    public LoopbackRoom getLoopbackRoom() {
        return room;
    }

    public LPRoomStatusListener getRoomStatusListener() {
        return roomStatusListener;
    }

    public IUserModel getCurrentUser() {
        return currentUser;
    }

    /**
     * Null until the room has been entered.
     */
    public LPPartnerConfig getPartnerConfig() {
        return room == null ? null : room.partnerConfig;
    }

    public LPRoomInfo getRoomInfo() {
        return room.roomInfo;
    }

    public LPConstants.SmallClassTemplateType getSmallClassTemplateType() {
        return room.smallClassTemplateType;
    }

    public boolean isTeacher() {
        return currentUser != null && currentUser.type == LPConstants.LPUserType.Teacher;
    }

    public boolean isTeacherOrAssistant() {
        return isTeacher() || (currentUser != null && currentUser.type == LPConstants.LPUserType.Assistant);
    }

    public boolean isAudition() {
        return false;
    }

    public void requestClassStart() {
        room.startClass();
    }

    public void requestClassEnd() {
        room.endClass();
    }

    public boolean isClassStarted() {
        return room != null && room.isClassStarted();
    }

    public Observable<Integer> getObservableOfClassStart() {
        return classStart;
    }

    public Observable<Integer> getObservableOfClassEnd() {
        return classEnd;
    }

    void onClassStart() {
        classStart.onNext(1);
    }

    void onClassEnd() {
        classEnd.onNext(0);
    }

    public void requestCloudRecord(LPConstants.CloudRecordStatus status) {
        room.setCloudRecordStatus(status);
    }

    public boolean enableFixChatPanel1v1() {
        return room.smallClassTemplateType == LPConstants.SmallClassTemplateType.ONEONONE && room.partnerConfig.enableFixChatPanel1v1;
    }

    public boolean isShowEvaluation() {
        return room.partnerConfig.enableShowEvaluation;
    }

    public boolean enableScreenShare() {
        return room.partnerConfig.enableUseScreenShare;
    }

    public AdminAuth getAdminAuth() {
        return isTeacherOrAssistant() ? new AdminAuth() : null;
    }

    public String getRoomBackgroundUrl() {
        return room.roomInfo.backgroundUrl;
    }

    public int getMaxActiveUsers() {
        return room.maxActiveUsers;
    }

    public LPConstants.RoomLayoutMode getCurrentRoomLayout() {
        return room.getLayout();
    }

    public Observable<LPConstants.RoomLayoutMode> getObservableOfRoomLayoutSwitch() {
        return roomLayoutSwitch;
    }

    void onRoomLayoutSwitch(LPConstants.RoomLayoutMode mode) {
        roomLayoutSwitch.onNext(mode);
    }

    public void setRemoteDefaultVideoStreamType(BJYRtcCommon.DualStreamType type) {
        remoteDefaultVideoStreamType = type;
    }

    public BJYRtcCommon.DualStreamType getRemoteDefaultVideoStreamType() {
        return remoteDefaultVideoStreamType;
    }

    /**
     * The room keeps the report; it fails when no reason is given or this client is no longer in the room.
     */
    public Observable<Boolean> report(List<String> reasons, IMessageModel message) {
        return Observable.fromCallable(() -> {
            if (!room.isIn(this)) throw new IllegalStateException("not in the room");
            if (!room.report(currentUser, reasons, message)) throw new IllegalArgumentException("no reason");
            return true;
        });
    }

    /**
     * The room's question for users entering before class, or "" when it has none.
     */
    public Observable<String> requestQuestionBeforeClass(String deviceUuid) {
        return Observable.fromCallable(() -> room.questionBeforeClass == null ? "" : room.questionBeforeClass);
    }

    public Observable<LoginConflict> getObservableOfLoginConflict() {
        return loginConflict;
    }

    void onLoginConflict(LPConstants.LPEndType endType) {
        loginConflict.onNext(new LoginConflict(endType));
    }

    public Observable<RoomReload> getObservableOfRoomReload() {
        return roomReload;
    }

    public Observable<Object> getObservableOfWebrtcChange() {
        return webrtcChange;
    }

    public Observable<LPRedPacketModel> getObservableOfRedPacket() {
        return redPacket;
    }

    public void quitRoom() {
        if (room != null) room.leave(this);
        if (roomStatusListener != null) roomStatusListener.onQuitRoom();
    }

    /**
     * Leaves and enters the same room again as the same user, reporting to the given listener.
     */
    public void reconnect(LPRoomStatusListener listener) {
        roomStatusListener = listener;
        room.leave(this);
        com.baijiayun.livecore.LiveSDK.launch(this, () -> room.join(this, currentUser, false));
    }

    public OnlineUserVM getOnlineUserVM() {
        return onlineUserVM;
    }

    public SpeakQueueVM getSpeakQueueVM() {
        return speakQueueVM;
    }

    public ChatVM getChatVM() {
        return chatVM;
    }

    public MediaVM getMediaVM() {
        return mediaVM;
    }

    public DocListVM getDocListVM() {
        return docListVM;
    }

    public ToolBoxVM getToolBoxVM() {
        return toolBoxVM;
    }

    public StudyRoomVM getStudyRoomVM() {
        return studyRoomVM;
    }

    public LPRecorder getRecorder() {
        return recorder;
    }

    public static class AdminAuth {
        public boolean answer = true;
    }

    public static class LoginConflict {
        private final LPConstants.LPEndType conflictEndType;

        LoginConflict(LPConstants.LPEndType conflictEndType) {
            this.conflictEndType = conflictEndType;
        }

        public LPConstants.LPEndType getConflictEndType() {
            return conflictEndType;
        }
    }

    public static class RoomReload {
        public String eventType;
    }

    // ---- For the live room UI: raised hands ----

    private final PublishSubject<List<IUserModel>> handsUpList = PublishSubject.create();

    /**
     * Raises the current user's hand; the room sends every client the new list.
     */
    public void requestHandsUp() {
        room.handsUp(currentUser);
    }

    /**
     * The hands raised in the room when subscribed, then each new list the room sends.
     */
    public Observable<List<IUserModel>> getObservableOfHandsUpList() {
        return Observable.defer(() -> handsUpList.startWith(room.getHandsUpList()));
    }

    void onHandsUpList(List<IUserModel> list) {
        handsUpList.onNext(list);
    }

    // ---- For the phone-as-camera screen: class switch, definitions, network watch ----

    private final PublishSubject<Integer> classSwitch = PublishSubject.create();
    private final LiveShowVM liveShowVM = new LiveShowVM(this);

    public Observable<Integer> getObservableOfClassSwitch() {
        return classSwitch;
    }

    void onClassSwitch() {
        classSwitch.onNext(1);
    }

    /**
     * The definitions the room lets a camera capture at.
     */
    public List<LPConstants.LPResolutionType> getResolutionList() {
        return new ArrayList<>(room.resolutionList);
    }

    public LiveShowVM getLiveShowVM() {
        return liveShowVM;
    }

    /**
     * From now on, each time the device's network turns to a mobile one the room reports it as a
     * living error (-1002), so that the user can know data is being spent. The watch ends with the
     * first change after this client has left the room.
     */
    public void watchMobileNetwork(Context context) {
        Context app = context.getApplicationContext();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                if (room == null || !room.isIn(LiveRoom.this)) {
                    app.unregisterReceiver(this);
                    return;
                }
                NetworkInfo info = ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                if (info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE) {
                    roomStatusListener.onLivingError(new LPError(-1002, "mobile network"));
                }
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    // ---- For the in-class panels: red packets ----

    void onRedPacket(LPRedPacketModel model) {
        redPacket.onNext(model);
    }
}
