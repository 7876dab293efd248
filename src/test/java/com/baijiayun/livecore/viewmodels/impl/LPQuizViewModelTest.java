/*
 * Tests LPQuizViewModel on loopback rooms made with LPPPTViewModelTest's room and enter helpers.
 * It checks who may call which quiz request, how the broadcast quiz cache follows a quiz through
 * save, start, end and solution, and which users receive quiz events. Teacher and assistant
 * contexts save, list, export and delete quizzes. Students get error code -1014 from the sends and
 * an error message from the reads, but only they read quiz info. A second context joined to the
 * same room id shares that room's state, so what one user saves or broadcasts is checked from
 * another.
 */
package com.baijiayun.livecore.viewmodels.impl;

import static com.baijiayun.livecore.viewmodels.impl.LPPPTViewModelTest.enter;
import static com.baijiayun.livecore.viewmodels.impl.LPPPTViewModelTest.room;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.baijiayun.livebase.context.LPConstants.LPExamQuizType;
import com.baijiayun.livebase.context.LPConstants.LPQuizCacheStauts;
import com.baijiayun.livebase.context.LPConstants.LPUserType;
import com.baijiayun.livebase.models.LPJsonModel;
import com.baijiayun.livecore.context.LPSDKContext;
import com.baijiayun.livecore.context.LoopbackRoom;
import com.baijiayun.livecore.models.LPQuizCacheModel;
import com.baijiayun.livecore.models.LPQuizModel;
import com.baijiayun.livecore.network.LPWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;
import io.reactivex.plugins.RxJavaPlugins;

@RunWith(RobolectricTestRunner.class)
public class LPQuizViewModelTest {
    /**
     * One question answered A, used as every submission and solution; it appears as the solution
     * object in the JSON checked at the end.
     */
    private static final Map<String, Object> ANSWER = Collections.singletonMap("1", "A");

    @Test
    public void webRequestsNeedTeacherOrAssistantAndQuizInfoTheReverse() {
        LPSDKContext teacherRoom = room(LPUserType.Teacher, "t1", false);
        LPQuizViewModel teacher = new LPQuizViewModel(teacherRoom);
        LPQuizModel quiz = new LPQuizModel();
        // saveQuiz returns null on success and an error with a code otherwise; listing then
        // returns the very same quiz object.
        assertNull(teacher.saveQuiz(quiz));
        teacher.getObservableOfListQuiz().test().assertValue(list -> list.size() == 1 && list.get(0) == quiz);
        teacher.getObservableOfQuizDetail(quiz.id, LPExamQuizType.Quiz).test().assertValue(quiz);
        teacher.getObservableOfExportUrl(quiz.id, LPExamQuizType.Quiz).test().assertValue(url -> url.contains("quiz_id=" + quiz.id));
        // Quiz info works the other way round: the teacher is refused it, and at the end the
        // student reads it.
        teacher.getObservableOfQuizInfo(quiz.id).test().assertErrorMessage("权限错误");
        teacher.deleteQuiz(quiz.id).test().assertValue(true);
        teacher.getObservableOfListQuiz().test().assertValue(list -> list.isEmpty());

        // The student joins the teacher's room by id, so both contexts share one loopback room and
        // its saved quizzes.
        LPQuizViewModel student = new LPQuizViewModel(enter(LoopbackRoom.of(teacherRoom.getRoomInfo().roomId), LPUserType.Student, "s1"));
        assertEquals(-1014, student.saveQuiz(quiz).getCode());
        assertEquals(-1014, student.requestQuizStart("1", false).getCode());
        assertEquals(-1014, student.requestQuizEnd("1").getCode());
        assertEquals(-1014, student.requestQuizSolution("1", ANSWER).getCode());
        student.getObservableOfListQuiz().test().assertErrorMessage("权限错误");
        student.getObservableOfQuizDetail(1, LPExamQuizType.Quiz).test().assertErrorMessage("权限错误");
        student.deleteQuiz(1).test().assertErrorMessage("权限错误");
        student.importExcel("file:///nothing.xlsx").test().assertErrorMessage("权限错误");
        // The teacher saves the quiz again, then the student in the same room reads it.
        teacher.saveQuiz(quiz);
        student.getObservableOfQuizInfo(quiz.id).test().assertValue(quiz);
    }

    @Test
    public void saveStartEndSolutionUpdateTheBroadcastQuizCache() {
        LPSDKContext ctx = room(LPUserType.Assistant, "a1", false);
        LPQuizViewModel vm = new LPQuizViewModel(ctx);
        TestObserver<LPQuizCacheModel> updates = vm.getObservableOfQuizCacheList().test();
        LPQuizModel quiz = new LPQuizModel();
        vm.saveQuiz(quiz);
        String n = String.valueOf(quiz.id);
        // Each step records a status under the quiz id as a string: save gives QUIZ_ADD, start
        // QUIZ_START and end QUIZ_END, and the solution step's QUIZ_SOLUTION is checked below from
        // a new entry.
        assertEquals(LPQuizCacheStauts.QUIZ_ADD.getType(), (int) vm.getQuizCacheList().quizStatusList.get(n));
        assertNull(vm.requestQuizStart(n, false));
        assertEquals(LPQuizCacheStauts.QUIZ_START.getType(), (int) vm.getQuizCacheList().quizStatusList.get(n));
        assertNull(vm.requestQuizEnd(n));
        assertEquals(LPQuizCacheStauts.QUIZ_END.getType(), (int) vm.getQuizCacheList().quizStatusList.get(n));
        assertNull(vm.requestQuizSolution(n, ANSWER));
        // Four cache updates, one per step above.
        updates.assertValueCount(4);

        // The same user enters the room again and asks for the cached statuses.
        LPQuizViewModel again = new LPQuizViewModel(enter(LoopbackRoom.of(ctx.getRoomInfo().roomId), LPUserType.Assistant, "a1"));
        // A fresh entry has no cache until it asks; the request fills it before returning, with
        // the latest status and the last updated quiz id.
        assertNull(again.getQuizCacheList());
        again.requestQuizCacheList();
        assertEquals(LPQuizCacheStauts.QUIZ_SOLUTION.getType(), (int) again.getQuizCacheList().quizStatusList.get(n));
        assertEquals(n, again.getQuizCacheList().updatedQuizId);

        // A save whose web request fails, on a network error, reaches no global error handler.
        LPSDKContext offline = new LPSDKContext(ctx.getCurrentUser(), ctx.getRoomInfo()) {
            @Override
            public LPWebServer getWebServer() {
                return new LPWebServer(this) {
                    @Override
                    public Observable<String> requestQuizSave(String userNumber, long roomId, String token, LPQuizModel quiz) {
                        return Observable.error(new IOException("network is down"));
                    }
                };
            }
        };
        List<Throwable> undelivered = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(undelivered::add);
        // saveQuiz still returns null, and the empty list shows the failure was handled on the
        // stream rather than dropped to RxJava's handler.
        assertNull(new LPQuizViewModel(offline).saveQuiz(new LPQuizModel()));
        RxJavaPlugins.reset();
        assertEquals(0, undelivered.size());
    }

    @Test
    public void theTeachersQuizReachesTheStudentInTheRoom() {
        LPSDKContext teacherRoom = room(LPUserType.Teacher, "t1", false);
        LPQuizViewModel teacher = new LPQuizViewModel(teacherRoom);
        LPQuizViewModel student = new LPQuizViewModel(enter(LoopbackRoom.of(teacherRoom.getRoomInfo().roomId), LPUserType.Student, "s1"));
        TestObserver<LPJsonModel> start = student.getObservableOfQuizStart().test(), end = student.getObservableOfQuizEnd().test(),
                solution = student.getObservableOfQuizSolution().test(), res = student.getObservableOfQuizRes().test();
        LPQuizModel quiz = new LPQuizModel();
        teacher.saveQuiz(quiz);
        String n = String.valueOf(quiz.id);
        teacher.requestQuizStart(n, false);
        // Start, end and solution messages carry quiz_id as a string in their data.
        start.assertValue(m -> n.equals(m.data.get("quiz_id").getAsString()));
        student.submitQuiz(n, ANSWER);
        // A student's own submission comes back once on its result stream.
        res.assertValueCount(1);
        teacher.requestQuizEnd(n);
        teacher.requestQuizSolution(n, ANSWER);
        end.assertValue(m -> n.equals(m.data.get("quiz_id").getAsString()));
        solution.assertValue(m -> "A".equals(m.data.getAsJsonObject("solution").get("1").getAsString()));
        // Start, end and solution leave the quiz in the teacher's list.
        teacher.getObservableOfListQuiz().test().assertValue(list -> list.size() == 1 && list.get(0) == quiz);
    }

    @Test
    public void quizEventsReachOnlyStudentsAndSubmissionsCarryTheUser() {
        // Each row is a user type and the audition flag; only the student not in audition expects
        // events.
        Object[][] users = {{LPUserType.Teacher, false}, {LPUserType.Assistant, false}, {LPUserType.Student, true}, {LPUserType.Student, false}};
        for (Object[] user : users) {
            LPSDKContext ctx = room((LPUserType) user[0], "u", (Boolean) user[1]);
            LPQuizViewModel vm = new LPQuizViewModel(ctx);
            TestObserver<LPJsonModel> start = vm.getObservableOfQuizStart().test();
            TestObserver<LPJsonModel> end = vm.getObservableOfQuizEnd().test();
            TestObserver<LPJsonModel> solution = vm.getObservableOfQuizSolution().test();
            TestObserver<LPJsonModel> res = vm.getObservableOfQuizRes().test();
            // Sent straight through the room server, so the counts test what the view model passes
            // on to its streams, not what it would send.
            ctx.getRoomServer().requestQuizStart("7", false);
            ctx.getRoomServer().requestQuizEnd("7");
            ctx.getRoomServer().requestQuizSolution("7", ANSWER);
            vm.submitQuiz("7", ANSWER);
            vm.submitQuizToSuper("7", ANSWER);
            // For example, a student with audition false expects one of each event and two
            // results, one per submit; teacher, assistant and a student in audition expect none.
            int expected = user[0] == LPUserType.Student && !(Boolean) user[1] ? 1 : 0;
            start.assertValueCount(expected);
            end.assertValueCount(expected);
            solution.assertValueCount(expected);
            res.assertValueCount(2 * expected);
        }
        LPSDKContext ctx = room(LPUserType.Student, "u", false);
        // Subscribed on the room server rather than the view model, to read the raw data of both
        // submissions.
        TestObserver<LPJsonModel> res = ctx.getRoomServer().getObservableOfQuizRes().test();
        LPQuizViewModel vm = new LPQuizViewModel(ctx);
        vm.submitQuiz("7", ANSWER);
        vm.submitQuizToSuper("7", ANSWER);
        // submitQuiz sends the number, name and group_id 3 set by enter; submitQuizToSuper sends
        // the same fields without group_id.
        assertEquals("{\"quiz_id\":\"7\",\"user_number\":\"no-Student\",\"user_name\":\"name-Student\",\"solution\":{\"1\":\"A\"},\"group_id\":3}",
                res.values().get(0).data.toString());
        assertEquals("{\"quiz_id\":\"7\",\"user_number\":\"no-Student\",\"user_name\":\"name-Student\",\"solution\":{\"1\":\"A\"}}",
                res.values().get(1).data.toString());
    }
}
