// Stand-in for the live SDK's room server connection (not served): a loopback room in process; each
// request changes the room's state and comes back on the observables as the server would send it.
package com.baijiayun.livecore.network;

import com.baijiayun.livebase.models.LPJsonModel;
import com.baijiayun.livebase.models.imodels.IUserModel;
import com.baijiayun.livecore.context.LPSDKContext;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class LPRoomServer {
    private final LPSDKContext sdkContext;
    private final Map<String, JsonElement> broadcastCache = new HashMap<>();
    /** The room starts with whiteboard 0. */
    private final List<Integer> whiteboardIds = new ArrayList<>();
    private int nextWhiteboardId = 1;
    private LPJsonModel runningQuiz;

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
        whiteboardIds.add(0);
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
        pageChange.onNext(new LPResRoomPageChangeModel(docId, page, sdkContext.getCurrentUser().getUserId()));
    }

    public Observable<LPResRoomPageChangeModel> getObservableOfPageChange() {
        return pageChange;
    }

    /** Only teachers and assistants may add whiteboards; others get id -1. */
    public void requestPageAdd() {
        int id = -1;
        if (sdkContext.isTeacherOrAssistant()) {
            id = nextWhiteboardId++;
            whiteboardIds.add(id);
        }
        pageAdd.onNext(new LPResRoomPageAddModel(id));
    }

    public Observable<LPResRoomPageAddModel> getObservableOfPageAdd() {
        return pageAdd;
    }

    public void requestPageDel(int whiteboardId) {
        boolean deleted = sdkContext.isTeacherOrAssistant() && whiteboardIds.remove(Integer.valueOf(whiteboardId));
        pageDel.onNext(new LPResRoomPageDelModel(deleted ? whiteboardId : -1));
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

    /** Sends key/value to the room; cache keeps it for requestBroadcastCache, selfReceive echoes it to the sender. */
    public void requestBroadcastSend(String key, JsonElement value, boolean cache, boolean selfReceive) {
        if (cache) {
            broadcastCache.put(key, value);
        }
        if (selfReceive) {
            broadcastReceive.onNext(keyValue(key, value));
        }
    }

    public void requestBroadcastCache(String key) {
        JsonElement value = broadcastCache.get(key);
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
        runningQuiz = message(data);
        quizStart.onNext(runningQuiz);
    }

    public void requestQuizEnd(String quizNumber) {
        if (runningQuiz != null && quizNumber.equals(runningQuiz.data.get("quiz_id").getAsString())) {
            runningQuiz = null;
        }
        JsonObject data = new JsonObject();
        data.addProperty("quiz_id", quizNumber);
        quizEnd.onNext(message(data));
    }

    public void requestQuizSolution(String quizNumber, Map<String, Object> solution) {
        JsonObject data = new JsonObject();
        data.addProperty("quiz_id", quizNumber);
        data.add("solution", LPJsonUtils.gson.toJsonTree(solution));
        quizSolution.onNext(message(data));
    }

    /** A user who asks for the quiz gets the running one as a start message. */
    public void sendQuizReq(String userNumber) {
        if (runningQuiz != null) {
            quizStart.onNext(runningQuiz);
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
