// Stand-in for the live SDK's web API (not served): an in-process server answering from the quizzes
// saved on each LoopbackRoom.
package com.baijiayun.livecore.network;

import android.net.Uri;

import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livecore.context.LPSDKContext;
import com.baijiayun.livecore.context.LoopbackRoom;
import com.baijiayun.livecore.models.LPQuizModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import io.reactivex.Observable;

public class LPWebServer {
    private final LPSDKContext sdkContext;

    public LPWebServer(LPSDKContext sdkContext) {
        this.sdkContext = sdkContext;
    }

    private Map<Long, LPQuizModel> quizzes(long roomId) {
        return LoopbackRoom.of(roomId).quizzes;
    }

    private Observable<LPQuizModel> quiz(long roomId, long quizId) {
        LPQuizModel quiz = quizzes(roomId).get(quizId);
        return quiz == null ? Observable.error(new NoSuchElementException("no quiz " + quizId)) : Observable.just(quiz);
    }

    /** The upload succeeds when the file can be read. */
    public Observable<Boolean> requestImportExcel(String fileUri, String userNumber, long roomId, String token) {
        return Observable.fromCallable(() -> new File(Uri.parse(fileUri).getPath()).isFile());
    }

    public Observable<List<LPQuizModel>> requestQuizList(String userNumber, long roomId, String token) {
        return Observable.just(new ArrayList<>(quizzes(roomId).values()));
    }

    public Observable<LPQuizModel> requestQuizInfo(String userNumber, long quizId, long roomId, String token) {
        return quiz(roomId, quizId);
    }

    public Observable<LPQuizModel> requestQuizDetail(String userNumber, long quizId, LPConstants.LPExamQuizType type, long roomId, String token) {
        return quiz(roomId, quizId);
    }

    public Observable<String> requestQuizExportUrl(String userNumber, long quizId, LPConstants.LPExamQuizType type, long roomId, String token) {
        String host = LPConstants.HOSTS_WEB[sdkContext.getDeployType().getType()];
        return quiz(roomId, quizId).map(quiz -> host + "quiz/export?room_id=" + roomId + "&quiz_id=" + quizId + "&type=" + type.name());
    }

    /** Stores the quiz, giving a new one the next id, and answers with its number. */
    public Observable<String> requestQuizSave(String userNumber, long roomId, String token, LPQuizModel quiz) {
        if (quiz.id == 0) {
            quiz.id = LoopbackRoom.of(roomId).nextQuizId++;
        }
        quizzes(roomId).put(quiz.id, quiz);
        return Observable.just(String.valueOf(quiz.id));
    }

    public Observable<Boolean> requestQuizDelete(String userNumber, long quizId, long roomId, String token) {
        return Observable.just(quizzes(roomId).remove(quizId) != null);
    }
}
