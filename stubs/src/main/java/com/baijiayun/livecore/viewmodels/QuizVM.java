// Stand-in for the live SDK's quiz view model interface (not served): what LPQuizViewModel implements.
package com.baijiayun.livecore.viewmodels;

import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.context.LPError;
import com.baijiayun.livebase.models.LPJsonModel;
import com.baijiayun.livecore.models.LPQuizCacheModel;
import com.baijiayun.livecore.models.LPQuizModel;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;

public interface QuizVM {
    Observable<Boolean> importExcel(String fileUri);

    Observable<List<LPQuizModel>> getObservableOfListQuiz();

    Observable<LPQuizModel> getObservableOfQuizInfo(long quizId);

    Observable<LPJsonModel> getObservableOfQuizStart();

    Observable<LPJsonModel> getObservableOfQuizEnd();

    Observable<LPJsonModel> getObservableOfQuizSolution();

    Observable<LPJsonModel> getObservableOfQuizRes();

    LPQuizCacheModel getQuizCacheList();

    Observable<LPQuizCacheModel> getObservableOfQuizCacheList();

    Observable<List<LPQuizModel>> getObservableOfRoomQuiz();

    void submitQuizToSuper(String quizNumber, Map<String, Object> answer);

    void submitQuiz(String quizNumber, Map<String, Object> answer);

    LPError requestQuizSolution(String quizNumber, Map<String, Object> answer);

    Observable<String> getObservableOfExportUrl(long quizId, LPConstants.LPExamQuizType quizType);

    void sendSubmit(String answer);

    void sendQuizReq();

    void requestQuizCacheList();

    void requestRoomQuiz();

    LPError saveQuiz(LPQuizModel quizModel);

    LPError requestQuizStart(String quizNumber, boolean isRandom);

    LPError requestQuizEnd(String quizNumber);

    String getRoomToken();

    Observable<Boolean> deleteQuiz(long quizId);

    Observable<LPQuizModel> getObservableOfQuizDetail(long quizId, LPConstants.LPExamQuizType quizType);

    void destroy();
}
