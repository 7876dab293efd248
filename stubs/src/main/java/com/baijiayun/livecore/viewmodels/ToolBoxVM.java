// Stand-in for the live SDK's toolbox view model (not served): attention checks, roll calls and bonus points.
package com.baijiayun.livecore.viewmodels;

import com.baijiayun.livebase.models.LPUserModel;
import com.baijiayun.livecore.listener.OnPhoneRollCallListener;
import com.baijiayun.livecore.models.LPRoomRollCallResultModel;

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

    // ---- Added for the in-class panels (issue 10, part 2): the room's roll calls ----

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
}
