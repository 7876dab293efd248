package com.baijiayun.livecore.viewmodels.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baijiayun.livebase.context.LPConstants.LPUserType;
import com.baijiayun.livebase.context.LPError;
import com.baijiayun.livebase.models.LPUserModel;
import com.baijiayun.livecore.context.LPSDKContext;
import com.baijiayun.livecore.models.LPDocModel;
import com.baijiayun.livecore.models.LPResRoomPageChangeModel;
import com.baijiayun.livecore.models.launch.LPEnterRoomNative;
import com.baijiayun.livecore.viewmodels.DocListVM;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.observers.TestObserver;
import io.reactivex.plugins.RxJavaPlugins;

@RunWith(RobolectricTestRunner.class)
public class LPPPTViewModelTest {

    static LPSDKContext room(LPUserType type, String userId, boolean audition) {
        LPUserModel user = new LPUserModel();
        user.type = type;
        user.userId = userId;
        user.number = "no-" + type;
        user.name = "name-" + type;
        user.groupId = 3;
        LPEnterRoomNative.LPRoomInfo info = new LPEnterRoomNative.LPRoomInfo();
        info.roomId = 42;
        info.audition = audition;
        return new LPSDKContext(user, info);
    }

    /** The PPT view: records what it is told. */
    static class PPTView implements PPTVM.LPPPTFragmentInterface {
        final List<String> calls = new ArrayList<>();

        public void initDocList(List<LPDocModel> docList) {
            calls.add("docs:" + docList.size());
        }

        public void updatePCPage(LPResRoomPageChangeModel model, boolean fromSelf) {
            calls.add("pc:" + model.docId + "/" + model.page);
        }

        public void setMaxPage(int maxPage) {
            calls.add("max:" + maxPage);
        }

        public void updatePage(int pageIndex, boolean fromSelf, boolean fromRoom) {
            calls.add("page:" + pageIndex);
        }
    }

    static void broadcast(LPSDKContext ctx, String key, String json) {
        ctx.getRoomServer().requestBroadcastSend(key, JsonParser.parseString(json), true, true);
    }

    @Test
    public void pageChangeNeedsDocListPermissionAndAssistantDocumentControl() {
        LPSDKContext student = room(LPUserType.Student, "s1", false);
        TestObserver<LPResRoomPageChangeModel> sent = student.getRoomServer().getObservableOfPageChange().test();
        LPPPTViewModel vm = new LPPPTViewModel(new PPTView(), student, new DocListVM(student));
        vm.changePage("0", 0);
        broadcast(student, "forbid_student_switch_ppt", "true");
        assertTrue(vm.getForbidStudentSwitchPPTState());
        vm.changePage("0", 0);
        sent.assertValueCount(1);

        LPSDKContext assistant = room(LPUserType.Assistant, "a1", false);
        sent = assistant.getRoomServer().getObservableOfPageChange().test();
        vm = new LPPPTViewModel(new PPTView(), assistant, new DocListVM(assistant));
        broadcast(assistant, "forbid_student_switch_ppt", "true");
        vm.changePage("0", 0);
        broadcast(assistant, "admin_auth", "{documentControl:false}");
        vm.changePage("0", 0);
        broadcast(assistant, "admin_auth", "{documentControl:true}");
        vm.changePage("0", 0);
        sent.assertValueCount(2);
    }

    @Test
    public void startDropsUserlessPageChangesAndRepeatedIndexes() {
        LPSDKContext student = room(LPUserType.Student, null, false);
        PPTView view = new PPTView();
        LPPPTViewModel vm = new LPPPTViewModel(view, student, new DocListVM(student));
        vm.start();
        vm.changePage("0", 0);
        vm.changePage("0", 0);
        shadowOf(Looper.getMainLooper()).idle();
        // Not an admin, paging past the teacher allowed: the max page is the doc list size.
        assertEquals(Arrays.asList("docs:1", "max:1", "page:0"), view.calls);
        // Paging past the teacher disabled: the max page is the teacher's page.
        student.getRoomInfo().disableOverTeacherMaxPage = true;
        view = new PPTView();
        new LPPPTViewModel(view, student, new DocListVM(student)).start();
        student.getRoomServer().requestPageChange("0", 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("docs:1", "max:0", "page:0"), view.calls);

        LPSDKContext teacher = room(LPUserType.Teacher, "t1", false);
        view = new PPTView();
        vm = new LPPPTViewModel(view, teacher, new DocListVM(teacher));
        vm.start();
        assertTrue(vm.addPPTWhiteboardPage());
        vm.changePage("0", 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("docs:1", "docs:2", "page:1", "pc:0/1"), view.calls);
        vm.stop();
        teacher.getRoomServer().requestPageChange("0", 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, view.calls.size());
    }

    @Test
    public void whiteboardsStayBetweenOneAndTenAndAFailedAddEndsTheStream() {
        LPSDKContext teacher = room(LPUserType.Teacher, "t1", false);
        LPPPTViewModel vm = new LPPPTViewModel(new PPTView(), teacher, new DocListVM(teacher));
        vm.start();
        TestObserver<Integer> added = vm.getObservableOfWhiteboardAdd().test();
        TestObserver<Integer> deleted = vm.getObservableOfWhiteboardDelete().test();
        for (int i = 0; i < 9; i++) {
            assertTrue(vm.addPPTWhiteboardPage());
        }
        assertFalse(vm.addPPTWhiteboardPage());
        added.assertValues(1, 2, 3, 4, 5, 6, 7, 8, 9);
        for (int id = 9; id > 0; id--) {
            assertTrue(vm.deletePPTWhiteboardPage(id));
        }
        assertFalse(vm.deletePPTWhiteboardPage(0));
        deleted.assertValues(9, 8, 7, 6, 5, 4, 3, 2, 1);
        vm.stop();
        added.assertComplete();
        // Stopped, the view model no longer hears the room: a failed delete reaches no completed subject.
        List<Throwable> undelivered = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(undelivered::add);
        teacher.getRoomServer().requestPageDel(5);
        RxJavaPlugins.reset();
        assertEquals(0, undelivered.size());

        LPSDKContext student = room(LPUserType.Student, "s1", false);
        vm = new LPPPTViewModel(new PPTView(), student, new DocListVM(student));
        vm.start();
        added = vm.getObservableOfWhiteboardAdd().test();
        assertTrue(vm.addPPTWhiteboardPage());
        added.assertNoValues().assertError(e -> ((LPError) e).getCode() == -2004);
    }
}
