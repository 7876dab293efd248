// Stand-in for the live server: one in-process room that every LiveRoom entered with its id shares.
// A request changes the room's state and the change comes back to every client on its observables.
package com.baijiayun.livecore.context;

import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.context.LPError;
import com.baijiayun.livebase.models.LPJsonModel;
import com.baijiayun.livebase.models.LPUserModel;
import com.baijiayun.livebase.models.imodels.IUserModel;
import com.baijiayun.livecore.listener.OnPhoneRollCallListener;
import com.baijiayun.livecore.models.LPPartnerConfig;
import com.baijiayun.livecore.models.LPPlayerViewUpdateModel;
import com.baijiayun.livecore.models.LPQuizModel;
import com.baijiayun.livecore.models.LPProductLinkClickEventModel;
import com.baijiayun.livecore.models.LPRedPacketModel;
import com.baijiayun.livecore.models.LPRoomInfo;
import com.baijiayun.livecore.models.LPRoomRollCallResultModel;
import com.baijiayun.livecore.models.imodels.IMediaModel;
import com.baijiayun.livecore.models.imodels.IMessageModel;
import com.baijiayun.livecore.network.LPRoomServer;
import com.baijiayun.livecore.viewmodels.StudyRoomVM;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

/**
 * Keeps one room per id in a static map, so every LiveRoom that calls of with the same id shares
 * its users, stage, media, raised hands, roll call, answer sheets and server caches. join refuses
 * or drops conflicting clients, gives a returning user number its earlier userId, and puts the
 * user on stage (activeUserIds) while fewer than maxActiveUsers non-teachers are there; leave
 * takes the client off both lists. Most requests change a field and then loop over the clients,
 * calling the matching handler on the LiveRoom or one of its view models. Only the static lookups,
 * join, the answerer and the roll call state take locks; the client and stage lists are
 * copy-on-write.
 */
public class LoopbackRoom {
    private static final Map<Long, LoopbackRoom> ROOMS = new HashMap<>();
    private static final Map<String, Object[]> JOIN_CODES = new HashMap<>();

    public static synchronized LoopbackRoom of(long roomId) {
        LoopbackRoom room = ROOMS.get(roomId);
        if (room == null) {
            room = new LoopbackRoom(roomId);
            ROOMS.put(roomId, room);
        }
        return room;
    }

    /**
     * A join code stands for one user of one room: entering with it enters that room in that role.
     */
    public static synchronized void addJoinCode(String code, long roomId, LPConstants.LPUserType type) {
        JOIN_CODES.put(code, new Object[]{roomId, type});
    }

    public static synchronized Object[] findJoinCode(String code) {
        return code == null ? null : JOIN_CODES.get(code);
    }

    public final LPRoomInfo roomInfo = new LPRoomInfo();
    public final LPPartnerConfig partnerConfig = new LPPartnerConfig();
    public LPConstants.SmallClassTemplateType smallClassTemplateType;
    public boolean studyRoom;
    public int maxActiveUsers = 6;
    public String questionBeforeClass;

    private boolean classStarted;
    private LPConstants.RoomLayoutMode layout = LPConstants.RoomLayoutMode.BOARD;
    private LPConstants.CloudRecordStatus cloudRecordStatus = LPConstants.CloudRecordStatus.Stopped;
    private final List<LiveRoom> clients = new CopyOnWriteArrayList<>();
    private final Map<String, LPUserModel> users = new LinkedHashMap<>();
    private final List<String> activeUserIds = new CopyOnWriteArrayList<>();
    private final Map<String, boolean[]> media = new HashMap<>();
    private final List<Object[]> reports = new ArrayList<>();
    private final List<Object> playerViewUpdates = new ArrayList<>();
    private int nextUserId;

    private LoopbackRoom(long roomId) {
        roomInfo.roomId = roomId;
    }

    /**
     * Admits a client. A teacher is refused with -1031 while another teacher is in the room, unless
     * the check is off; then, as for the same user entering twice, the earlier client gets a login
     * conflict and is dropped.
     */
    public synchronized LPError join(LiveRoom client, LPUserModel user, boolean checkTeacherUnique) {
        for (LiveRoom other : clients) {
            IUserModel otherUser = other.getCurrentUser();
            if (checkTeacherUnique && user.type == LPConstants.LPUserType.Teacher
                    && otherUser.getType() == LPConstants.LPUserType.Teacher && !otherUser.getNumber().equals(user.number)) {
                return new LPError(-1031, "teacher already in room");
            }
        }
        for (LiveRoom other : clients) {
            IUserModel otherUser = other.getCurrentUser();
            if (otherUser.getNumber().equals(user.number)
                    || (user.type == LPConstants.LPUserType.Teacher && otherUser.getType() == LPConstants.LPUserType.Teacher)) {
                leave(other);
                other.onLoginConflict(LPConstants.LPEndType.Android);
            }
        }
        for (LPUserModel known : users.values()) {
            if (known.number.equals(user.number)) user.userId = known.userId;
        }
        if (user.userId == null) user.userId = String.valueOf(++nextUserId);
        users.put(user.userId, user);
        clients.add(client);
        int students = 0;
        for (String id : activeUserIds) {
            if (users.get(id).type != LPConstants.LPUserType.Teacher) students++;
        }
        // A user's extra camera takes no place of its own on the stage.
        boolean camera = client.getSpeakQueueVM().getReplacedUser() != null;
        if (!camera && (user.type == LPConstants.LPUserType.Teacher || students < maxActiveUsers)) activeUserIds.add(user.userId);
        if (camera) onAsCamera(client.getSpeakQueueVM().getReplacedUser().getUserId(), true);
        return null;
    }

    public void leave(LiveRoom client) {
        if (clients.remove(client)) {
            activeUserIds.remove(client.getCurrentUser().getUserId());
            onUserOut(client.getCurrentUser());
        }
    }

    public boolean isClassStarted() {
        return classStarted;
    }

    public void startClass() {
        if (classStarted) return;
        classStarted = true;
        for (LiveRoom c : clients) c.onClassStart();
    }

    public void endClass() {
        if (!classStarted) return;
        classStarted = false;
        for (LiveRoom c : clients) c.onClassEnd();
    }

    public LPConstants.RoomLayoutMode getLayout() {
        return layout;
    }

    /**
     * The room switches its layout (gallery or board): every client is told.
     */
    public void switchLayout(LPConstants.RoomLayoutMode mode) {
        layout = mode;
        for (LiveRoom c : clients) c.onRoomLayoutSwitch(mode);
    }

    public LPConstants.CloudRecordStatus getCloudRecordStatus() {
        return cloudRecordStatus;
    }

    public void setCloudRecordStatus(LPConstants.CloudRecordStatus status) {
        cloudRecordStatus = status;
    }

    /**
     * Everyone hears of a blocked user first; then the user's own clients are told (-1018 when
     * blocked, -1047 when only kicked out) and dropped.
     */
    public void kickOut(String userId, boolean block) {
        if (block) {
            for (LiveRoom c : clients) c.getOnlineUserVM().onBlockedUser(userId);
        }
        for (LiveRoom c : clients) {
            if (userId.equals(c.getCurrentUser().getUserId())) {
                leave(c);
                c.getOnlineUserVM().onKickOut(new LPError(block ? -1018 : -1047, "kicked out"));
            }
        }
    }

    public boolean isActive(String userId) {
        return activeUserIds.contains(userId);
    }

    public void removeActive(String userId) {
        activeUserIds.remove(userId);
    }

    public List<IUserModel> getActiveUsers() {
        List<IUserModel> list = new ArrayList<>();
        for (String id : activeUserIds) list.add(users.get(id));
        return list;
    }

    public List<IMediaModel> getActiveMedia() {
        List<IMediaModel> list = new ArrayList<>();
        for (String id : activeUserIds) {
            LPUserModel user = users.get(id);
            boolean[] state = media.containsKey(id) ? media.get(id) : new boolean[2];
            list.add(new IMediaModel() {
                @Override
                public IUserModel getUser() {
                    return user;
                }

                @Override
                public boolean isVideoOn() {
                    return state[0];
                }

                @Override
                public boolean isAudioOn() {
                    return state[1];
                }
            });
        }
        return list;
    }

    /**
     * Records a user's camera and microphone state; the user's own clients follow it.
     */
    public void setMedia(String userId, boolean videoOn, boolean audioOn) {
        media.put(userId, new boolean[]{videoOn, audioOn});
        for (LiveRoom c : clients) {
            if (userId.equals(c.getCurrentUser().getUserId())) c.getRecorder().onRemoteControl(videoOn, audioOn);
        }
        onMediaChanged(userId, videoOn, audioOn);
    }

    /**
     * Turns a user's camera and microphone on or off; a user turned on while off stage comes onto it.
     */
    public void controlRemoteUser(String userId, boolean videoOn, boolean audioOn) {
        if ((videoOn || audioOn) && users.containsKey(userId) && !activeUserIds.contains(userId)) activeUserIds.add(userId);
        setMedia(userId, videoOn, audioOn);
    }

    /**
     * Any user who has been in the room, online or not.
     */
    public LPUserModel getUserById(String userId) {
        return users.get(userId);
    }

    public LPUserModel getOnlineUserByNumber(String number) {
        for (LiveRoom c : clients) {
            if (c.getCurrentUser().getNumber().equals(number)) return (LPUserModel) c.getCurrentUser();
        }
        return null;
    }

    public void sendMessage(IMessageModel message) {
        for (LiveRoom c : clients) c.getChatVM().onReceiveMessage(message);
    }

    public boolean report(IUserModel from, List<String> reasons, IMessageModel message) {
        if (reasons == null || reasons.isEmpty()) return false;
        reports.add(new Object[]{from, new ArrayList<>(reasons), message});
        return true;
    }

    public List<Object[]> getReports() {
        return reports;
    }

    /**
     * Keeps each update as it was sent: its action, id and a copy of the positions it carried.
     */
    public void updatePlayerView(LPPlayerViewUpdateModel model) {
        playerViewUpdates.add(new Object[]{model.action, model.id, model.all == null ? null : new ArrayList<>(model.all)});
    }

    public List<Object> getPlayerViewUpdates() {
        return playerViewUpdates;
    }

    public void stopAsCamera(String userId) {
        for (LiveRoom c : clients) {
            if (userId.equals(c.getCurrentUser().getUserId()) || c.getSpeakQueueVM().isCameraOf(userId)) c.getSpeakQueueVM().onStopAsCamera();
        }
        onAsCamera(userId, false);
    }

    /**
     * The user's own clients hear of the user's camera: on as a phone joins as it, off as it stops.
     */
    private void onAsCamera(String userId, boolean on) {
        for (LiveRoom c : clients) {
            if (userId.equals(c.getCurrentUser().getUserId())) c.getRecorder().onCamera(on);
        }
    }

    // ---- For the live room UI: raised hands ----

    private final List<IUserModel> handsUp = new CopyOnWriteArrayList<>();

    /**
     * A user's raised hand joins the list once; every client is sent the new list.
     */
    public void handsUp(IUserModel user) {
        for (IUserModel raised : handsUp) {
            if (raised.getUserId().equals(user.getUserId())) return;
        }
        handsUp.add(user);
        List<IUserModel> list = getHandsUpList();
        for (LiveRoom c : clients) c.onHandsUpList(list);
    }

    public List<IUserModel> getHandsUpList() {
        return new ArrayList<>(handsUp);
    }

    // ---- For the phone-as-camera screen: camera clients, presenter, class switch ----

    /** The definitions a camera of this room may capture at. */
    public final List<LPConstants.LPResolutionType> resolutionList = new ArrayList<>(Arrays.asList(LPConstants.LPResolutionType.values()));
    public final List<LPProductLinkClickEventModel> productLinkClickEvents = new CopyOnWriteArrayList<>();
    private String presenterId;

    /**
     * Every client hears of a user who left; a user's extra cameras follow that user's camera and
     * microphone, and everyone is sent the stage when a user on it changed.
     */
    private void onUserOut(IUserModel user) {
        for (LiveRoom c : clients) c.getOnlineUserVM().onUserOut(user);
    }

    private void onMediaChanged(String userId, boolean videoOn, boolean audioOn) {
        for (LiveRoom c : clients) {
            if (c.getSpeakQueueVM().isCameraOf(userId)) c.getSpeakQueueVM().onMediaControl(videoOn, audioOn);
        }
        if (!activeUserIds.contains(userId)) return;
        List<IMediaModel> stage = getActiveMedia();
        for (LiveRoom c : clients) c.getSpeakQueueVM().onActiveUsers(stage);
    }

    /**
     * Hands the presenter role to a user ("" for nobody); every client is told. In mix mode the
     * clients hear of it as a mix-mode presenter change.
     */
    public void setPresenter(String userId, boolean mixMode) {
        presenterId = userId;
        for (LiveRoom c : clients) {
            if (mixMode) c.getSpeakQueueVM().onMixModePresenterChange(userId);
            else c.getSpeakQueueVM().onPresenterChange(userId);
        }
    }

    public boolean isPresenter(String userId) {
        return userId != null && userId.equals(presenterId);
    }

    /**
     * The room moves its users to another class: every client is told.
     */
    public void switchClass() {
        for (LiveRoom c : clients) c.onClassSwitch();
    }

    /**
     * The room's media moves to or from WebRTC: every client is told.
     */
    public void setWebrtcMode(boolean webrtc) {
        for (LiveRoom c : clients) c.getSpeakQueueVM().onWebrtcMode(webrtc);
    }

    public boolean isIn(LiveRoom client) {
        return clients.contains(client);
    }

    // ---- For the answer sheet ----

    public final LoopbackAnswerer answerer = new LoopbackAnswerer(this);

    List<LiveRoom> getClients() {
        return clients;
    }

    /**
     * The users online now, as copies the way the room would send them; a user's extra camera is
     * not one more user.
     */
    public List<LPUserModel> getOnlineUsers() {
        Gson gson = new Gson();
        List<LPUserModel> list = new ArrayList<>();
        for (LiveRoom c : clients) {
            if (c.getSpeakQueueVM().getReplacedUser() == null) list.add(gson.fromJson(gson.toJson(c.getCurrentUser()), LPUserModel.class));
        }
        return list;
    }

    // ---- For the in-class panels: study room, roll call, red packet ----

    /** The note every client entering this study room is sent, or null for none. */
    public StudyRoomVM.StudyRoomNote studyRoomNote;
    private int rollCallId;
    private boolean rollCallGoing;
    private final List<IUserModel> rollCallAnswered = new ArrayList<>();

    /**
     * The tutor closed the tutoring; every client is told whether an assistant is with it.
     */
    public void closeTutor(boolean hasAssistant) {
        for (LiveRoom c : clients) c.getStudyRoomVM().onTutorClose(hasAssistant);
    }

    /**
     * Starts a roll call of the given seconds: every client is sent it with the means to answer.
     * When the time is up the students are told it is over and the admins get the result.
     */
    public void startRollCall(int seconds) {
        int id;
        synchronized (this) {
            id = ++rollCallId;
            rollCallGoing = true;
            rollCallAnswered.clear();
        }
        for (LiveRoom c : clients) {
            c.getToolBoxVM().onRollCall(seconds, new OnPhoneRollCallListener.RollCall(() -> answerRollCall(id, c.getCurrentUser())));
        }
        Observable.timer(seconds, TimeUnit.SECONDS).subscribe(t -> endRollCall(id));
    }

    private synchronized boolean answerRollCall(int id, IUserModel user) {
        if (!rollCallGoing || id != rollCallId) return false;
        if (!rollCallAnswered.contains(user)) rollCallAnswered.add(user);
        return true;
    }

    private void endRollCall(int id) {
        LPRoomRollCallResultModel result = new LPRoomRollCallResultModel();
        synchronized (this) {
            if (id != rollCallId) return;
            rollCallGoing = false;
            result.answered.addAll(rollCallAnswered);
        }
        for (LiveRoom c : clients) {
            if (c.isTeacherOrAssistant()) c.getToolBoxVM().onRollCallResult(result);
            else c.getToolBoxVM().onRollCallTimeOut();
        }
    }

    /**
     * A red packet is published: every client is sent it.
     */
    public void publishRedPacket(LPRedPacketModel redPacket) {
        for (LiveRoom c : clients) c.onRedPacket(redPacket);
    }

    // ---- For the room server: whiteboards, broadcast cache, running quiz and saved quizzes ----

    /** The room starts with whiteboard 0. */
    public final List<Integer> whiteboardIds = new ArrayList<>(Collections.singletonList(0));
    public int nextWhiteboardId = 1;
    public final Map<String, JsonElement> broadcastCache = new HashMap<>();
    public LPJsonModel runningQuiz;
    public final Map<Long, LPQuizModel> quizzes = new LinkedHashMap<>();
    public long nextQuizId = 1;

    /**
     * The room server connection of every client in the room.
     */
    public List<LPRoomServer> getRoomServers() {
        List<LPRoomServer> servers = new ArrayList<>();
        for (LiveRoom c : clients) servers.add(c.getDocListVM().getLPSDKContext().getRoomServer());
        return servers;
    }
}
