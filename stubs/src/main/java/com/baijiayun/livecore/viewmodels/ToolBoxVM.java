// Stand-in for the live SDK's toolbox view model (not served): attention checks, roll calls and bonus points.
package com.baijiayun.livecore.viewmodels;

import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.models.LPUserModel;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.listener.OnPhoneRollCallListener;
import com.baijiayun.livecore.models.LPAnswerEndModel;
import com.baijiayun.livecore.models.LPAnswerModel;
import com.baijiayun.livecore.models.LPAnswerRankModel;
import com.baijiayun.livecore.models.LPAnswerRecordModel;
import com.baijiayun.livecore.models.LPAwardUserInfo;
import com.baijiayun.livecore.models.LPInteractionAwardModel;
import com.baijiayun.livecore.models.LPRoomRollCallResultModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class ToolBoxVM {
    private final PublishSubject<Object> attentionDetection = PublishSubject.create();
    private final PublishSubject<String> attentionAlert = PublishSubject.create();
    private final PublishSubject<LPRoomRollCallResultModel> rollCallResult = PublishSubject.create();
    private final PublishSubject<BonusPointsRemain> bonusPointsRemain = PublishSubject.create();
    private OnPhoneRollCallListener rollCallListener;

    public Observable<Object> getObservableOfAttentionDetection() {
        return attentionDetection;
    }

    /**
     * The loopback room has no teacher-side attention panel, so the report goes nowhere.
     */
    public void requestAttentionReport(boolean hasFocus, LPUserModel user) {
    }

    public Observable<String> getObservableOfAttentionAlert() {
        return attentionAlert;
    }

    public void setOnRollCallListener(OnPhoneRollCallListener listener) {
        rollCallListener = listener;
    }

    public Observable<LPRoomRollCallResultModel> getObservableOfRollCallResult() {
        return rollCallResult;
    }

    public Observable<BonusPointsRemain> getObservableOfBonusPointsRemainUpdate() {
        return bonusPointsRemain;
    }

    public static class BonusPointsRemain {
        public boolean success;
    }

    // ---- For the answer sheet: the answerer of the loopback room. Publishing, ending,
    // answers, awards and closing reach every client; a pull or a ranking goes back to the asker. ----

    private final LiveRoom liveRoom;
    private final PublishSubject<LPAnswerModel> answerStart = PublishSubject.create();
    private final PublishSubject<LPAnswerEndModel> answerEnd = PublishSubject.create();
    private final PublishSubject<LPAnswerModel> answerUpdate = PublishSubject.create();
    private final PublishSubject<Map<String, LPAnswerRecordModel>> answerPullRes = PublishSubject.create();
    private final PublishSubject<LPInteractionAwardModel> award = PublishSubject.create();
    private final PublishSubject<LPAnswerRankModel> answerRankRes = PublishSubject.create();
    private final PublishSubject<LPConstants.ComponentType> componentDestroy = PublishSubject.create();
    private LPInteractionAwardModel awardValue;

    public ToolBoxVM(LiveRoom liveRoom) {
        this.liveRoom = liveRoom;
    }

    public void requestAnswerStart(LPAnswerModel model) {
        liveRoom.getLoopbackRoom().answerer.start(model);
    }

    /**
     * Ends the sheet in progress after delaySeconds (0: now); a revoked sheet is withdrawn.
     */
    public void requestAnswerEnd(boolean isRevoke, long delaySeconds) {
        liveRoom.getLoopbackRoom().answerer.end(isRevoke, delaySeconds);
    }

    public void requestAnswerPullReq(String answerId) {
        liveRoom.getLoopbackRoom().answerer.pull(liveRoom, answerId);
    }

    /**
     * The first range students of the group (0: all groups); userNumber is the asker's.
     */
    public void requestAnswerRankList(int range, String userNumber, int groupId) {
        liveRoom.getLoopbackRoom().answerer.rank(liveRoom, range, groupId);
    }

    /**
     * Gives the award key to the users; record is the giver's tally of everyone's awards. to "-1" is
     * the whole room, the only receiver the loopback room knows.
     */
    public void requestAward(String to, List<String> userNumbers, String key, HashMap<String, LPAwardUserInfo> record) {
        liveRoom.getLoopbackRoom().answerer.award(key, userNumbers, record);
    }

    public void requestComponentDestroy(LPConstants.ComponentType type) {
        liveRoom.getLoopbackRoom().answerer.destroyComponent(type);
    }

    public Observable<LPAnswerModel> getObservableOfAnswerStart() {
        return answerStart;
    }

    public Observable<LPAnswerEndModel> getObservableOfAnswerEnd() {
        return answerEnd;
    }

    public Observable<LPAnswerModel> getObservableOfAnswerUpdate() {
        return answerUpdate;
    }

    public Observable<Map<String, LPAnswerRecordModel>> getObservableOfAnswerPullRes() {
        return answerPullRes;
    }

    public Observable<LPInteractionAwardModel> getObservableOfAward() {
        return award;
    }

    public Observable<LPAnswerRankModel> getObservableOfAnswerRankRes() {
        return answerRankRes;
    }

    public Observable<LPConstants.ComponentType> getObservableOfComponentDestroy() {
        return componentDestroy;
    }

    /**
     * The last award the room sent, or null before any.
     */
    public LPInteractionAwardModel getAwardValue() {
        return awardValue;
    }

    public void onAnswerStart(LPAnswerModel model) {
        answerStart.onNext(model);
    }

    public void onAnswerEnd(LPAnswerEndModel model) {
        answerEnd.onNext(model);
    }

    public void onAnswerUpdate(LPAnswerModel model) {
        answerUpdate.onNext(model);
    }

    public void onAnswerPullRes(Map<String, LPAnswerRecordModel> records) {
        answerPullRes.onNext(records);
    }

    public void onAward(LPInteractionAwardModel model) {
        awardValue = model;
        award.onNext(model);
    }

    public void onAnswerRankRes(LPAnswerRankModel model) {
        answerRankRes.onNext(model);
    }

    public void onComponentDestroy(LPConstants.ComponentType type) {
        componentDestroy.onNext(type);
    }

    // ---- For the in-class panels: the room's roll calls ----

    /**
     * A roll call of the given seconds reached this client.
     */
    public void onRollCall(int seconds, OnPhoneRollCallListener.RollCall rollCall) {
        if (rollCallListener != null) rollCallListener.onRollCall(seconds, rollCall);
    }

    public void onRollCallTimeOut() {
        if (rollCallListener != null) rollCallListener.onRollCallTimeOut();
    }

    public void onRollCallResult(LPRoomRollCallResultModel result) {
        rollCallResult.onNext(result);
    }

    /**
     * Starts a roll call of the given seconds in the room.
     */
    public void requestRollCall(int seconds) {
        liveRoom.getLoopbackRoom().startRollCall(seconds);
    }
}
