// Stand-in for the live SDK's room-wide view model (not served): room state that arrives as
// broadcasts (quiz cache, students' PPT switching, assistant permissions) and quiz results.
package com.baijiayun.livecore.viewmodels;

import com.baijiayun.livebase.models.LPJsonModel;
import com.baijiayun.livecore.context.LPSDKContext;
import com.baijiayun.livecore.models.LPAdminAuthModel;
import com.baijiayun.livecore.models.LPQuizCacheModel;
import com.baijiayun.livecore.utils.LPJsonUtils;
import com.google.gson.JsonElement;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

public class GlobalVM {
    public static final String KEY_QUIZ_CACHE_LIST = "quiz_cache_list";
    public static final String KEY_FORBID_STUDENT_SWITCH_PPT = "forbid_student_switch_ppt";
    public static final String KEY_ADMIN_AUTH = "admin_auth";

    private final LPSDKContext sdkContext;
    private final BehaviorSubject<Boolean> forbidStudentSwitchPPT = BehaviorSubject.createDefault(false);
    private final PublishSubject<LPQuizCacheModel> quizCacheModelSubject = PublishSubject.create();
    private LPQuizCacheModel quizCacheModel;
    private LPAdminAuthModel adminAuth;

    public GlobalVM(LPSDKContext sdkContext) {
        this.sdkContext = sdkContext;
        Observable.merge(sdkContext.getRoomServer().getObservableOfBroadcastReceive(),
                sdkContext.getRoomServer().getObservableOfBroadcastCache()).subscribe(this::onBroadcast);
    }

    private void onBroadcast(LPJsonModel message) {
        JsonElement value = message.data.get("value");
        if (value.isJsonNull()) {
            return;
        }
        switch (message.data.get("key").getAsString()) {
            case KEY_QUIZ_CACHE_LIST:
                quizCacheModel = LPJsonUtils.gson.fromJson(value, LPQuizCacheModel.class);
                quizCacheModelSubject.onNext(quizCacheModel);
                break;
            case KEY_FORBID_STUDENT_SWITCH_PPT:
                forbidStudentSwitchPPT.onNext(value.getAsBoolean());
                break;
            case KEY_ADMIN_AUTH:
                adminAuth = LPJsonUtils.gson.fromJson(value, LPAdminAuthModel.class);
                break;
        }
    }

    public boolean getForbidStudentSwitchPPTState() {
        return forbidStudentSwitchPPT.getValue();
    }

    public Observable<Boolean> getObservableOfForbidStudentSwitchPPT() {
        return forbidStudentSwitchPPT;
    }

    public boolean isAdmin() {
        return sdkContext.isTeacherOrAssistant();
    }

    /** Null until the room sends the assistant's permissions. */
    public LPAdminAuthModel getAdminAuth() {
        return adminAuth;
    }

    public Observable<LPJsonModel> getObservableOfQuizRes() {
        return sdkContext.getRoomServer().getObservableOfQuizRes();
    }

    public LPQuizCacheModel getLPQuizCacheModel() {
        return quizCacheModel;
    }

    public Observable<LPQuizCacheModel> getObservableOfLPQuizCacheModel() {
        return quizCacheModelSubject;
    }
}
