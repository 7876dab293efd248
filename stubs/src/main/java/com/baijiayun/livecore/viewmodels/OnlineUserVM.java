// Stand-in for the live SDK's online user view model (not served): users, the stage and kick-outs of the loopback room.
package com.baijiayun.livecore.viewmodels;

import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.context.LPError;
import com.baijiayun.livebase.models.GroupItem;
import com.baijiayun.livebase.models.LPUserModel;
import com.baijiayun.livebase.models.imodels.IUserModel;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.models.LPGroupItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class OnlineUserVM {
    private final LiveRoom liveRoom;
    private final PublishSubject<BlockedUser> blockedUser = PublishSubject.create();
    private final PublishSubject<LPError> kickOut = PublishSubject.create();

    public OnlineUserVM(LiveRoom liveRoom) {
        this.liveRoom = liveRoom;
    }

    public boolean isActiveUser(IUserModel user) {
        return user != null && liveRoom.getLoopbackRoom().isActive(user.getUserId());
    }

    public List<IUserModel> getActiveUserList() {
        return liveRoom.getLoopbackRoom().getActiveUsers();
    }

    public void requestRemoveActiveUser(IUserModel user) {
        liveRoom.getLoopbackRoom().removeActive(user.getUserId());
    }

    public IUserModel getUserById(String userId) {
        return liveRoom.getLoopbackRoom().getUserById(userId);
    }

    public IUserModel getUserByNumber(String number) {
        return liveRoom.getLoopbackRoom().getOnlineUserByNumber(number);
    }

    public void requestKickOutUser(String userId, Boolean block) {
        liveRoom.getLoopbackRoom().kickOut(userId, Boolean.TRUE.equals(block));
    }

    /**
     * Tells the room the current camera and microphone state of this user.
     */
    public void updateMediaState() {
        liveRoom.getLoopbackRoom().setMedia(liveRoom.getCurrentUser().getUserId(),
                liveRoom.getRecorder().isVideoAttached(), liveRoom.getRecorder().isAudioAttached());
    }

    public void updateMediaState(LPConstants.MediaState audio, LPConstants.MediaState video) {
        liveRoom.getLoopbackRoom().setMedia(liveRoom.getCurrentUser().getUserId(),
                video == LPConstants.MediaState.Normal, audio == LPConstants.MediaState.Normal);
    }

    public Observable<BlockedUser> getObservableOfBlockedUser() {
        return blockedUser;
    }

    public void onBlockedUser(String userId) {
        BlockedUser model = new BlockedUser();
        model.to = userId;
        blockedUser.onNext(model);
    }

    public Observable<LPError> getObservableOfKickOut() {
        return kickOut;
    }

    public void onKickOut(LPError error) {
        kickOut.onNext(error);
    }

    public static class BlockedUser {
        public String to;
    }

    // ---- For the phone-as-camera screen: users leaving ----

    private final PublishSubject<IUserModel> userOut = PublishSubject.create();

    public Observable<IUserModel> getObservableOfUserOut() {
        return userOut;
    }

    public void onUserOut(IUserModel user) {
        userOut.onNext(user);
    }

    // ---- For the answer sheet: groups and students of the loopback room ----

    /**
     * The groups of the users online (group above 0), each with its users.
     */
    public List<LPGroupItem> getGroupList() {
        Map<Integer, LPGroupItem> groups = new TreeMap<>();
        for (LPUserModel user : liveRoom.getLoopbackRoom().getOnlineUsers()) {
            if (user.groupId <= 0) continue;
            LPGroupItem group = groups.get(user.groupId);
            if (group == null) {
                group = new LPGroupItem();
                group.id = user.groupId;
                group.groupItemModel = new GroupItem(user.groupId);
                group.groupItemModel.name = "第" + user.groupId + "组";
                groups.put(user.groupId, group);
            }
            group.userModelList.add(user);
        }
        return new ArrayList<>(groups.values());
    }

    public List<LPUserModel> getStudentList() {
        List<LPUserModel> students = new ArrayList<>();
        for (LPUserModel user : liveRoom.getLoopbackRoom().getOnlineUsers()) {
            if (user.type != LPConstants.LPUserType.Student) continue;
            students.add(user);
        }
        return students;
    }

    public boolean enableGroupUserPublic() {
        return liveRoom.getPartnerConfig().enableGroupUsersPublic;
    }

    public boolean enableMyGroupUsersPublish() {
        return liveRoom.getPartnerConfig().enableMyGroupUsersPublish;
    }

    // ---- For the small-group room's user lists ----

    /**
     * The users in the room now, each once.
     */
    public List<IUserModel> getOnlineUserList() {
        return new ArrayList<>(liveRoom.getLoopbackRoom().getOnlineUsers());
    }
}
