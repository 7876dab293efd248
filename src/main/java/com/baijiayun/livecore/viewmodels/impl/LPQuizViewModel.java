/*
 * Exposes quiz actions and quiz event streams, split by role. Teacher and assistant actions call
 * the web server or room server, and are refused for other roles with an Observable error or an
 * LPError. Streams of quiz start, end, solution and result events reach only users who are neither
 * teacher nor assistant and not in audition. Each start, end, solution, delete or successful save
 * also records a per-quiz status in a cache model. That model is broadcast under the
 * "quiz_cache_list" key, the same key requestQuizCacheList asks the room server for.
 */
package com.baijiayun.livecore.viewmodels.impl;

import android.text.TextUtils;

import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.context.LPError;
import com.baijiayun.livebase.models.LPJsonModel;
import com.baijiayun.livebase.network.alilog.AliYunLogHelper;
import com.baijiayun.livecore.context.LPSDKContext;
import com.baijiayun.livecore.models.LPQuizCacheModel;
import com.baijiayun.livecore.models.LPQuizModel;
import com.baijiayun.livecore.utils.LPJsonUtils;
import com.baijiayun.livecore.viewmodels.QuizVM;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LPQuizViewModel extends LPBaseViewModel implements QuizVM {

    public static final String QUIZ_CACHE_LIST_KEY = "quiz_cache_list";
    public static final String PERMISSION_ERROR_MESSAGE = "权限错误";
    /**
     * Holds the cache model most recently written by updateQuizCacheStatus.
     */
    public LPQuizCacheModel quizCacheModel;

    public LPQuizViewModel(LPSDKContext lpSDKContext) {
        super(lpSDKContext);
    }

    @Override
    public Observable<Boolean> importExcel(String fileUri) {
        if (getLPSDKContext().isTeacherOrAssistant()) {
            return getLPSDKContext().getWebServer()
                    .requestImportExcel(fileUri, getUserNumber(), getRoomId(), getRoomToken());
        }
        return Observable.error(new RuntimeException(PERMISSION_ERROR_MESSAGE));
    }

    /**
     * Empty or null quiz numbers are skipped, so a save that yields no id writes no cache entry.
     */
    private void addQuizToCache(String quizNumber) throws Exception {
        if (!TextUtils.isEmpty(quizNumber)) {
            updateQuizCacheStatus(quizNumber, LPConstants.LPQuizCacheStauts.QUIZ_ADD);
        }
    }

    @Override
    public Observable<List<LPQuizModel>> getObservableOfListQuiz() {
        if (getLPSDKContext().isTeacherOrAssistant()) {
            return getLPSDKContext().getWebServer()
                    .requestQuizList(getUserNumber(), getRoomId(), getRoomToken());
        }
        return Observable.error(new RuntimeException(PERMISSION_ERROR_MESSAGE));
    }

    @Override
    public Observable<LPQuizModel> getObservableOfQuizInfo(long quizId) {
        if (getLPSDKContext().isTeacherOrAssistant()) {
            return Observable.error(new RuntimeException(PERMISSION_ERROR_MESSAGE));
        }
        return getLPSDKContext().getWebServer()
                .requestQuizInfo(getUserNumber(), quizId, getRoomId(), getRoomToken());
    }

    @Override
    public Observable<LPJsonModel> getObservableOfQuizStart() {
        // Both filters run per event, so the user's role and audition state at emission time
        // decide whether the event passes.
        return getLPSDKContext().getRoomServer().getObservableOfQuizStart()
                .filter(jsonModel -> isStudentForQuizStart(jsonModel))
                .filter(jsonModel -> isNotAuditionForQuizStart(jsonModel))
                .doOnNext(jsonModel -> AliYunLogHelper.getInstance().addDebugLog("测验开始：" + LPJsonUtils.toString(jsonModel)));
    }

    /**
     * True for every user type except Teacher and Assistant; the event itself is not inspected.
     */
    private boolean isStudentForQuizStart(LPJsonModel jsonModel) throws Exception {
        return getLPSDKContext().getCurrentUser().getType() != LPConstants.LPUserType.Teacher && getLPSDKContext().getCurrentUser().getType() != LPConstants.LPUserType.Assistant;
    }

    private boolean isNotAuditionForQuizStart(LPJsonModel jsonModel) throws Exception {
        return !getLPSDKContext().isAudition();
    }

    @Override
    public Observable<LPJsonModel> getObservableOfQuizEnd() {
        return getLPSDKContext().getRoomServer().getObservableOfQuizEnd()
                .filter(jsonModel -> isStudentForQuizEnd(jsonModel))
                .filter(jsonModel -> isNotAuditionForQuizEnd(jsonModel));
    }

    private boolean isStudentForQuizEnd(LPJsonModel jsonModel) throws Exception {
        return getLPSDKContext().getCurrentUser().getType() != LPConstants.LPUserType.Teacher && getLPSDKContext().getCurrentUser().getType() != LPConstants.LPUserType.Assistant;
    }

    private boolean isNotAuditionForQuizEnd(LPJsonModel jsonModel) throws Exception {
        return !getLPSDKContext().isAudition();
    }

    @Override
    public Observable<LPJsonModel> getObservableOfQuizSolution() {
        return getLPSDKContext().getRoomServer().getObservableOfQuizSolution()
                .filter(jsonModel -> isStudentForQuizSolution(jsonModel))
                .filter(jsonModel -> isNotAuditionForQuizSolution(jsonModel));
    }

    private boolean isStudentForQuizSolution(LPJsonModel jsonModel) throws Exception {
        return getLPSDKContext().getCurrentUser().getType() != LPConstants.LPUserType.Teacher && getLPSDKContext().getCurrentUser().getType() != LPConstants.LPUserType.Assistant;
    }

    private boolean isNotAuditionForQuizSolution(LPJsonModel jsonModel) throws Exception {
        return !getLPSDKContext().isAudition();
    }

    @Override
    public Observable<LPJsonModel> getObservableOfQuizRes() {
        // Quiz results come from the global view model rather than the room server, but pass the
        // same role and audition filters.
        return getLPSDKContext().getGlobalVM().getObservableOfQuizRes()
                .filter(jsonModel -> isStudentForQuizRes(jsonModel))
                .filter(jsonModel -> isNotAuditionForQuizRes(jsonModel));
    }

    private boolean isStudentForQuizRes(LPJsonModel jsonModel) throws Exception {
        return getLPSDKContext().getCurrentUser().getType() != LPConstants.LPUserType.Teacher && getLPSDKContext().getCurrentUser().getType() != LPConstants.LPUserType.Assistant;
    }

    private boolean isNotAuditionForQuizRes(LPJsonModel jsonModel) throws Exception {
        return !getLPSDKContext().isAudition();
    }

    @Override
    public LPQuizCacheModel getQuizCacheList() {
        return getLPSDKContext().getGlobalVM().getLPQuizCacheModel();
    }

    @Override
    public Observable<LPQuizCacheModel> getObservableOfQuizCacheList() {
        return getLPSDKContext().getGlobalVM().getObservableOfLPQuizCacheModel();
    }

    @Override
    public Observable<List<LPQuizModel>> getObservableOfRoomQuiz() {
        return getLPSDKContext().getRoomServer().getObservableOfQuizInfo();
    }

    @Override
    public void submitQuizToSuper(String quizNumber, Map<String, Object> answer) {
        String number = getLPSDKContext().getCurrentUser().getNumber();
        String name = getLPSDKContext().getCurrentUser().getName();
        getLPSDKContext().getRoomServer().submitQuizToSuper(quizNumber, number, name, answer);
    }

    @Override
    public void submitQuiz(String quizNumber, Map<String, Object> answer) {
        String number = getLPSDKContext().getCurrentUser().getNumber();
        String name = getLPSDKContext().getCurrentUser().getName();
        // The user's group number is sent with the answers.
        int group = getLPSDKContext().getCurrentUser().getGroup();
        getLPSDKContext().getRoomServer().submitQuiz(quizNumber, number, name, group, answer);
    }

    @Override
    public LPError requestQuizSolution(String quizNumber, Map<String, Object> answer) {
        if (getLPSDKContext().isTeacherOrAssistant()) {
            updateQuizCacheStatus(quizNumber, LPConstants.LPQuizCacheStauts.QUIZ_SOLUTION);
            getLPSDKContext().getRoomServer().requestQuizSolution(quizNumber, answer);
            return null;
        }
        return LPError.getNewError(-1014);
    }

    @Override
    public Observable<String> getObservableOfExportUrl(long quizId, LPConstants.LPExamQuizType quizType) {
        if (getLPSDKContext().isTeacherOrAssistant()) {
            return getLPSDKContext().getWebServer().requestQuizExportUrl(getUserNumber(), quizId, quizType, getRoomId(), getRoomToken());
        }
        return Observable.error(new RuntimeException(PERMISSION_ERROR_MESSAGE));

    }

    @Override
    public void sendSubmit(String answer) {
        getLPSDKContext().getRoomServer().sendQuizSubmit(answer);
    }

    @Override
    public void sendQuizReq() {
        String userId = getLPSDKContext().getCurrentUser().getNumber();
        getLPSDKContext().getRoomServer().sendQuizReq(userId);
    }

    @Override
    public void requestQuizCacheList() {
        getLPSDKContext().getRoomServer().requestBroadcastCache(QUIZ_CACHE_LIST_KEY);
    }

    @Override
    public void requestRoomQuiz() {
        getLPSDKContext().getRoomServer().requestQuizInfo();
    }

    @Override
    public LPError saveQuiz(LPQuizModel quizModel) {
        if (getLPSDKContext().isTeacherOrAssistant()) {
            // Returns null at once; the quiz is added to the cache only when the save request
            // emits its id, and a failed request is only logged.
            getLPSDKContext().getWebServer().requestQuizSave(getUserNumber(), getRoomId(), getRoomToken(), quizModel)
                    .subscribe(quizId -> addQuizToCache(quizId),
                            throwable -> AliYunLogHelper.getInstance().addDebugLog("测验保存失败：" + throwable.getMessage()));
            return null;
        } else {
            return LPError.getNewError(-1014, PERMISSION_ERROR_MESSAGE);
        }
    }

    @Override
    public LPError requestQuizStart(String quizNumber, boolean isRandom) {
        if (getLPSDKContext().isTeacherOrAssistant()) {
            updateQuizCacheStatus(quizNumber, LPConstants.LPQuizCacheStauts.QUIZ_START);
            getLPSDKContext().getRoomServer().requestQuizStart(quizNumber, isRandom);
            return null;
        } else {
            return LPError.getNewError(-1014);
        }
    }

    @Override
    public LPError requestQuizEnd(String quizNumber) {
        if (getLPSDKContext().isTeacherOrAssistant()) {
            updateQuizCacheStatus(quizNumber, LPConstants.LPQuizCacheStauts.QUIZ_END);
            getLPSDKContext().getRoomServer().requestQuizEnd(quizNumber);
            return null;
        } else {
            return LPError.getNewError(-1014);
        }
    }

    public final String getUserNumber() {
        return getLPSDKContext().getCurrentUser().getNumber();
    }

    public final long getRoomId() {
        return getLPSDKContext().getRoomInfo().roomId;
    }

    @Override
    public String getRoomToken() {
        return getLPSDKContext().getRoomToken();
    }

    public final String getWebHost() {
        // Indexes HOSTS_WEB with the deploy type's integer, so that integer must be a valid index
        // into the array.
        return LPConstants.HOSTS_WEB[getLPSDKContext().getDeployType().getType()];
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public Observable<Boolean> deleteQuiz(long quizId) {
        if (getLPSDKContext().isTeacherOrAssistant()) {
            updateQuizCacheStatus(String.valueOf(quizId), LPConstants.LPQuizCacheStauts.QUIZ_DELETE);
            return getLPSDKContext().getWebServer().requestQuizDelete(getUserNumber(), quizId, getRoomId(), getRoomToken());
        } else {
            return Observable.error(new RuntimeException(PERMISSION_ERROR_MESSAGE));
        }
    }

    @Override
    public Observable<LPQuizModel> getObservableOfQuizDetail(long quizId, LPConstants.LPExamQuizType quizType) {
        if (getLPSDKContext().isTeacherOrAssistant()) {
            return getLPSDKContext().getWebServer().requestQuizDetail(getUserNumber(), quizId, quizType, getRoomId(), getRoomToken());
        } else {
            return Observable.error(new RuntimeException(PERMISSION_ERROR_MESSAGE));
        }
    }

    /**
     * Reads the shared cache model, or starts one with an empty map when none exists. It sets this
     * quiz's status type under its number, marks that number as the last updated, and broadcasts
     * the whole model. For example, QUIZ_START for "12" stores "12" mapped to QUIZ_START's type,
     * and updatedQuizId becomes "12".
     */
    public final void updateQuizCacheStatus(String quizNumber, LPConstants.LPQuizCacheStauts quizCacheStatus) {
        if ((quizCacheModel = getQuizCacheList()) == null) {
            quizCacheModel = new LPQuizCacheModel();
            quizCacheModel.quizStatusList = new HashMap<>();
        }
        // An existing entry for the same quiz number is overwritten, so each quiz keeps only its
        // latest status.
        quizCacheModel.quizStatusList.put(quizNumber, quizCacheStatus.getType());
        quizCacheModel.updatedQuizId = quizNumber;
        getLPSDKContext().getRoomServer().requestBroadcastSend(QUIZ_CACHE_LIST_KEY, LPJsonUtils.toJsonObject(quizCacheModel), true, true);
    }
}
