package com.baijiayun.livecore.viewmodels.impl;

import static com.baijiayun.livecore.viewmodels.impl.LPPPTViewModelTest.room;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.baijiayun.livebase.context.LPConstants.LPExamQuizType;
import com.baijiayun.livebase.context.LPConstants.LPQuizCacheStauts;
import com.baijiayun.livebase.context.LPConstants.LPUserType;
import com.baijiayun.livebase.models.LPJsonModel;
import com.baijiayun.livecore.context.LPSDKContext;
import com.baijiayun.livecore.models.LPQuizCacheModel;
import com.baijiayun.livecore.models.LPQuizModel;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Map;

import io.reactivex.observers.TestObserver;

@RunWith(RobolectricTestRunner.class)
public class LPQuizViewModelTest {
    private static final Map<String, Object> ANSWER = Collections.singletonMap("1", "A");

    @Test
    public void webRequestsNeedTeacherOrAssistantAndQuizInfoTheReverse() {
        LPQuizViewModel teacher = new LPQuizViewModel(room(LPUserType.Teacher, "t1", false));
        LPQuizModel quiz = new LPQuizModel();
        assertNull(teacher.saveQuiz(quiz));
        teacher.getObservableOfListQuiz().test().assertValue(list -> list.size() == 1 && list.get(0) == quiz);
        teacher.getObservableOfQuizDetail(quiz.id, LPExamQuizType.Quiz).test().assertValue(quiz);
        teacher.getObservableOfExportUrl(quiz.id, LPExamQuizType.Quiz).test().assertValue(url -> url.contains("quiz_id=" + quiz.id));
        teacher.getObservableOfQuizInfo(quiz.id).test().assertErrorMessage("权限错误");
        teacher.deleteQuiz(quiz.id).test().assertValue(true);
        teacher.getObservableOfListQuiz().test().assertValue(list -> list.isEmpty());

        LPSDKContext studentRoom = room(LPUserType.Student, "s1", false);
        LPQuizViewModel student = new LPQuizViewModel(studentRoom);
        assertEquals(-1014, student.saveQuiz(quiz).getCode());
        assertEquals(-1014, student.requestQuizStart("1", false).getCode());
        assertEquals(-1014, student.requestQuizEnd("1").getCode());
        assertEquals(-1014, student.requestQuizSolution("1", ANSWER).getCode());
        student.getObservableOfListQuiz().test().assertErrorMessage("权限错误");
        student.getObservableOfQuizDetail(1, LPExamQuizType.Quiz).test().assertErrorMessage("权限错误");
        student.deleteQuiz(1).test().assertErrorMessage("权限错误");
        student.importExcel("file:///nothing.xlsx").test().assertErrorMessage("权限错误");
        // The teacher's save on this room's web server, then the student reads it.
        studentRoom.getWebServer().requestQuizSave("t1", 42, studentRoom.getRoomToken(), quiz).test();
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
        assertEquals(LPQuizCacheStauts.QUIZ_ADD.getType(), (int) vm.getQuizCacheList().quizStatusList.get(n));
        assertNull(vm.requestQuizStart(n, false));
        assertEquals(LPQuizCacheStauts.QUIZ_START.getType(), (int) vm.getQuizCacheList().quizStatusList.get(n));
        assertNull(vm.requestQuizEnd(n));
        assertEquals(LPQuizCacheStauts.QUIZ_END.getType(), (int) vm.getQuizCacheList().quizStatusList.get(n));
        assertNull(vm.requestQuizSolution(n, ANSWER));
        updates.assertValueCount(4);

        TestObserver<LPJsonModel> cache = ctx.getRoomServer().getObservableOfBroadcastCache().test();
        vm.requestQuizCacheList();
        JsonObject value = cache.values().get(0).data.getAsJsonObject("value");
        assertEquals("quiz_cache_list", cache.values().get(0).data.get("key").getAsString());
        assertEquals(LPQuizCacheStauts.QUIZ_SOLUTION.getType(), value.getAsJsonObject("quizStatusList").get(n).getAsInt());
        assertEquals(n, value.get("updatedQuizId").getAsString());
    }

    @Test
    public void quizEventsReachOnlyStudentsAndSubmissionsCarryTheUser() {
        Object[][] users = {{LPUserType.Teacher, false}, {LPUserType.Assistant, false}, {LPUserType.Student, true}, {LPUserType.Student, false}};
        for (Object[] user : users) {
            LPSDKContext ctx = room((LPUserType) user[0], "u", (Boolean) user[1]);
            LPQuizViewModel vm = new LPQuizViewModel(ctx);
            TestObserver<LPJsonModel> start = vm.getObservableOfQuizStart().test();
            TestObserver<LPJsonModel> end = vm.getObservableOfQuizEnd().test();
            TestObserver<LPJsonModel> solution = vm.getObservableOfQuizSolution().test();
            TestObserver<LPJsonModel> res = vm.getObservableOfQuizRes().test();
            ctx.getRoomServer().requestQuizStart("7", false);
            ctx.getRoomServer().requestQuizEnd("7");
            ctx.getRoomServer().requestQuizSolution("7", ANSWER);
            vm.submitQuiz("7", ANSWER);
            vm.submitQuizToSuper("7", ANSWER);
            int expected = user[0] == LPUserType.Student && !(Boolean) user[1] ? 1 : 0;
            start.assertValueCount(expected);
            end.assertValueCount(expected);
            solution.assertValueCount(expected);
            res.assertValueCount(2 * expected);
        }
        LPSDKContext ctx = room(LPUserType.Student, "u", false);
        TestObserver<LPJsonModel> res = ctx.getRoomServer().getObservableOfQuizRes().test();
        LPQuizViewModel vm = new LPQuizViewModel(ctx);
        vm.submitQuiz("7", ANSWER);
        vm.submitQuizToSuper("7", ANSWER);
        assertEquals("{\"quiz_id\":\"7\",\"user_number\":\"no-Student\",\"user_name\":\"name-Student\",\"solution\":{\"1\":\"A\"},\"group_id\":3}",
                res.values().get(0).data.toString());
        assertEquals("{\"quiz_id\":\"7\",\"user_number\":\"no-Student\",\"user_name\":\"name-Student\",\"solution\":{\"1\":\"A\"}}",
                res.values().get(1).data.toString());
    }
}
