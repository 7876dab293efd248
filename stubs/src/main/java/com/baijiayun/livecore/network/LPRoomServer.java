// Stand-in for the live SDK's room server connection (not served): a client's connection to the
// in-process LoopbackRoom; each request changes the room's state and comes back on the observables
// of every client in the room (or of the asking one only) as the server would send it.
package com.baijiayun.livecore.network;

import com.baijiayun.livebase.models.LPJsonModel;
import com.baijiayun.livebase.models.imodels.IUserModel;
import com.baijiayun.livecore.context.LPSDKContext;
import com.baijiayun.livecore.context.LoopbackRoom;
import com.baijiayun.livecore.models.LPQuizModel;
import com.baijiayun.livecore.models.LPResRoomPageAddModel;
import com.baijiayun.livecore.models.LPResRoomPageChangeModel;
import com.baijiayun.livecore.models.LPResRoomPageDelModel;
import com.baijiayun.livecore.utils.LPJsonUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class LPRoomServer {
    private final LPSDKContext sdkContext;

    private final PublishSubject<LPJsonModel> snapUpdate = PublishSubject.create();
    private final PublishSubject<LPJsonModel> h5RecordAdd = PublishSubject.create();
    private final PublishSubject<LPJsonModel> h5RecordAll = PublishSubject.create();
    private final PublishSubject<LPResRoomPageChangeModel> pageChange = PublishSubject.create();
    private final PublishSubject<LPResRoomPageAddModel> pageAdd = PublishSubject.create();
    private final PublishSubject<LPResRoomPageDelModel> pageDel = PublishSubject.create();
    private final PublishSubject<LPJsonModel> broadcastReceive = PublishSubject.create();
    private final PublishSubject<LPJsonModel> broadcastCacheAnswer = PublishSubject.create();
    private final PublishSubject<LPJsonModel> quizStart = PublishSubject.create();
    private final PublishSubject<LPJsonModel> quizEnd = PublishSubject.create();
    private final PublishSubject<LPJsonModel> quizSolution = PublishSubject.create();
    private final PublishSubject<LPJsonModel> quizRes = PublishSubject.create();
    private final PublishSubject<List<LPQuizModel>> quizInfo = PublishSubject.create();

    public LPRoomServer(LPSDKContext sdkContext) {
        this.sdkContext = sdkContext;
    }

    private LoopbackRoom room() {
        return LoopbackRoom.of(sdkContext.getRoomInfo().roomId);
    }

    private static LPJsonModel message(JsonObject data) {
        LPJsonModel model = new LPJsonModel();
        model.data = data;
        return model;
    }

    /** No drawing happens in the loopback room, so no whiteboard snapshot is ever sent. */
    public Observable<LPJsonModel> getObservableOfSnapUpdate() {
        return snapUpdate;
    }

    public void requestPageChange(String docId, int page) {
        LPResRoomPageChangeModel model = new LPResRoomPageChangeModel(docId, page, sdkContext.getCurrentUser().getUserId());
        for (LPRoomServer server : room().getRoomServers()) server.pageChange.onNext(model);
    }

    public Observable<LPResRoomPageChangeModel> getObservableOfPageChange() {
        return pageChange;
    }

    /** Only teachers and assistants may add whiteboards, and everyone is sent the new one; others get id -1. */
    public void requestPageAdd() {
        if (!sdkContext.isTeacherOrAssistant()) {
            pageAdd.onNext(new LPResRoomPageAddModel(-1));
            return;
        }
        LoopbackRoom room = room();
        int id = room.nextWhiteboardId++;
        room.whiteboardIds.add(id);
        for (LPRoomServer server : room.getRoomServers()) server.pageAdd.onNext(new LPResRoomPageAddModel(id));
    }

    public Observable<LPResRoomPageAddModel> getObservableOfPageAdd() {
        return pageAdd;
    }

    /** Everyone is sent a deleted whiteboard; a refused delete answers the asker with id -1. */
    public void requestPageDel(int whiteboardId) {
        if (!sdkContext.isTeacherOrAssistant() || !room().whiteboardIds.remove(Integer.valueOf(whiteboardId))) {
            pageDel.onNext(new LPResRoomPageDelModel(-1));
            return;
        }
        for (LPRoomServer server : room().getRoomServers()) server.pageDel.onNext(new LPResRoomPageDelModel(whiteboardId));
    }

    public Observable<LPResRoomPageDelModel> getObservableOfPageDel() {
        return pageDel;
    }

    public Observable<LPJsonModel> getObservableOfH5RecordAdd() {
        return h5RecordAdd;
    }

    public Observable<LPJsonModel> getObservableOfH5RecordAll() {
        return h5RecordAll;
    }

    /** Nothing records H5 actions in the loopback room, so the history of every url is empty. */
    public void requestH5RecordCache(String url) {
        JsonObject data = new JsonObject();
        data.addProperty("url", url);
        data.add("records", new JsonArray());
        h5RecordAll.onNext(message(data));
    }

    /** Sends key/value to the others in the room; cache keeps it for requestBroadcastCache, selfReceive echoes it to the sender. */
    public void requestBroadcastSend(String key, JsonElement value, boolean cache, boolean selfReceive) {
        if (cache) {
            room().broadcastCache.put(key, value);
        }
        for (LPRoomServer server : room().getRoomServers()) {
            if (server != this || selfReceive) server.broadcastReceive.onNext(keyValue(key, value));
        }
    }

    public void requestBroadcastCache(String key) {
        JsonElement value = room().broadcastCache.get(key);
        broadcastCacheAnswer.onNext(keyValue(key, value == null ? JsonNull.INSTANCE : value));
    }

    private static LPJsonModel keyValue(String key, JsonElement value) {
        JsonObject data = new JsonObject();
        data.addProperty("key", key);
        data.add("value", value);
        return message(data);
    }

    public Observable<LPJsonModel> getObservableOfBroadcastReceive() {
        return broadcastReceive;
    }

    public Observable<LPJsonModel> getObservableOfBroadcastCache() {
        return broadcastCacheAnswer;
    }

    public void requestQuizStart(String quizNumber, boolean isRandom) {
        JsonObject data = new JsonObject();
        data.addProperty("quiz_id", quizNumber);
        data.addProperty("random", isRandom);
        LoopbackRoom room = room();
        room.runningQuiz = message(data);
        for (LPRoomServer server : room.getRoomServers()) server.quizStart.onNext(room.runningQuiz);
    }

    public void requestQuizEnd(String quizNumber) {
        LoopbackRoom room = room();
        if (room.runningQuiz != null && quizNumber.equals(room.runningQuiz.data.get("quiz_id").getAsString())) {
            room.runningQuiz = null;
        }
        JsonObject data = new JsonObject();
        data.addProperty("quiz_id", quizNumber);
        for (LPRoomServer server : room.getRoomServers()) server.quizEnd.onNext(message(data));
    }

    public void requestQuizSolution(String quizNumber, Map<String, Object> solution) {
        JsonObject data = new JsonObject();
        data.addProperty("quiz_id", quizNumber);
        data.add("solution", LPJsonUtils.gson.toJsonTree(solution));
        for (LPRoomServer server : room().getRoomServers()) server.quizSolution.onNext(message(data));
    }

    /** A user who asks for the quiz gets the running one as a start message. */
    public void sendQuizReq(String userNumber) {
        if (room().runningQuiz != null) {
            quizStart.onNext(room().runningQuiz);
        }
    }

    public Observable<LPJsonModel> getObservableOfQuizStart() {
        return quizStart;
    }

    public Observable<LPJsonModel> getObservableOfQuizEnd() {
        return quizEnd;
    }

    public Observable<LPJsonModel> getObservableOfQuizSolution() {
        return quizSolution;
    }

    public void submitQuiz(String quizNumber, String userNumber, String userName, int group, Map<String, Object> solution) {
        JsonObject data = submission(quizNumber, userNumber, userName, solution);
        data.addProperty("group_id", group);
        quizRes.onNext(message(data));
    }

    public void submitQuizToSuper(String quizNumber, String userNumber, String userName, Map<String, Object> solution) {
        quizRes.onNext(message(submission(quizNumber, userNumber, userName, solution)));
    }

    private static JsonObject submission(String quizNumber, String userNumber, String userName, Map<String, Object> solution) {
        JsonObject data = new JsonObject();
        data.addProperty("quiz_id", quizNumber);
        data.addProperty("user_number", userNumber);
        data.addProperty("user_name", userName);
        data.add("solution", LPJsonUtils.gson.toJsonTree(solution));
        return data;
    }

    /** A submission already written as JSON. */
    public void sendQuizSubmit(String submission) {
        quizRes.onNext(message(JsonParser.parseString(submission).getAsJsonObject()));
    }

    /** The room's answer to each submission. */
    public Observable<LPJsonModel> getObservableOfQuizRes() {
        return quizRes;
    }

    /** The quizzes of this room, as saved on the web server. */
    public void requestQuizInfo() {
        IUserModel user = sdkContext.getCurrentUser();
        sdkContext.getWebServer().requestQuizList(user.getNumber(), sdkContext.getRoomInfo().roomId, sdkContext.getRoomToken())
                .subscribe(quizInfo::onNext);
    }

    public Observable<List<LPQuizModel>> getObservableOfQuizInfo() {
        return quizInfo;
    }
}
