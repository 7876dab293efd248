/*
 * Tests LPPPTViewModel, which sits between a PPT view and a room context: when it sends page
 * changes, what it tells the view, and how it keeps whiteboard pages. room gives each call a fresh
 * LoopbackRoom from the ROOM_IDS counter. enter joins a user through LiveRoom.join and returns the
 * LPSDKContext that view models are built on. PPTView records each callback as a short string, so
 * a test can compare the whole call sequence at once. Tests call start() before checking a view
 * and idle the main looper so the posted view callbacks run.
 */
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
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.context.LoopbackRoom;
import com.baijiayun.livecore.models.LPDocModel;
import com.baijiayun.livecore.models.LPResRoomPageChangeModel;
import com.baijiayun.livecore.viewmodels.DocListVM;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import io.reactivex.observers.TestObserver;
import io.reactivex.plugins.RxJavaPlugins;

@RunWith(RobolectricTestRunner.class)
public class LPPPTViewModelTest {

    /**
     * Room ids count up from 4200, and LPQuizViewModelTest uses the same counter through room, so
     * within a run every room call gets an id no earlier call used.
     */
    private static final AtomicLong ROOM_IDS = new AtomicLong(4200);

    /** The user alone in a new room. */
    static LPSDKContext room(LPUserType type, String userId, boolean audition) {
        LPSDKContext ctx = enter(LoopbackRoom.of(ROOM_IDS.incrementAndGet()), type, userId);
        // audition is set after joining, on the room info this context hands out, so view models
        // built afterwards see it.
        ctx.getRoomInfo().audition = audition;
        return ctx;
    }

    /** The user enters the room; the context that the live room's code builds its view models on. */
    static LPSDKContext enter(LoopbackRoom room, LPUserType type, String userId) {
        LPUserModel user = new LPUserModel();
        user.type = type;
        user.userId = userId;
        // Number and name come from the type, e.g. no-Student and name-Student; the quiz tests
        // match these, and groupId 3 as group_id, in the submitted JSON.
        user.number = "no-" + type;
        user.name = "name-" + type;
        user.groupId = 3;
        LiveRoom live = new LiveRoom(null);
        // A null Android context is enough here, since only the room's view models are used.
        live.join(room, user, false);
        return live.getDocListVM().getLPSDKContext();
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
        // Sends a room-wide flag; the assertions right after each call show the sender's own
        // context receives it, e.g. getForbidStudentSwitchPPTState turns true.
        ctx.getRoomServer().requestBroadcastSend(key, JsonParser.parseString(json), true, true);
    }

    @Test
    public void pageChangeNeedsDocListPermissionAndAssistantDocumentControl() {
        LPSDKContext student = room(LPUserType.Student, "s1", false);
        TestObserver<LPResRoomPageChangeModel> sent = student.getRoomServer().getObservableOfPageChange().test();
        LPPPTViewModel vm = new LPPPTViewModel(new PPTView(), student, new DocListVM(student));
        // Count of sends for the student: the first change goes out, and once switching is
        // forbidden the second is dropped, leaving one.
        vm.changePage("0", 0);
        broadcast(student, "forbid_student_switch_ppt", "true");
        assertTrue(vm.getForbidStudentSwitchPPTState());
        vm.changePage("0", 0);
        sent.assertValueCount(1);

        LPSDKContext assistant = room(LPUserType.Assistant, "a1", false);
        sent = assistant.getRoomServer().getObservableOfPageChange().test();
        vm = new LPPPTViewModel(new PPTView(), assistant, new DocListVM(assistant));
        // The assistant ignores the student ban but is gated by documentControl in admin_auth: the
        // changes before any admin_auth and after documentControl:true go out, the one after false
        // does not, giving two.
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
        // Student with no user id; its two identical changes leave a single page:0 after the doc
        // list and max page.
        LPSDKContext student = room(LPUserType.Student, null, false);
        ((LPUserModel) student.getCurrentUser()).userId = null;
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
        // This change goes through the room server directly rather than the view model, and still
        // reaches the new view as page:0.
        student.getRoomServer().requestPageChange("0", 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("docs:1", "max:0", "page:0"), view.calls);

        LPSDKContext teacher = room(LPUserType.Teacher, "t1", false);
        view = new PPTView();
        vm = new LPPPTViewModel(view, teacher, new DocListVM(teacher));
        vm.start();
        // The teacher's added whiteboard grows the doc list to 2; moving to page 1 then gives
        // page:1 and the PC update pc:0/1, with no max call for a teacher.
        assertTrue(vm.addPPTWhiteboardPage());
        vm.changePage("0", 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("docs:1", "docs:2", "page:1", "pc:0/1"), view.calls);
        // After stop the view hears nothing more, so the count stays at the four calls above.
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
        // Nine adds succeed and emit ids 1 to 9, and the tenth is refused, which caps the count at
        // ten pages with the first.
        for (int i = 0; i < 9; i++) {
            assertTrue(vm.addPPTWhiteboardPage());
        }
        assertFalse(vm.addPPTWhiteboardPage());
        added.assertValues(1, 2, 3, 4, 5, 6, 7, 8, 9);
        // Deleting ids 9 down to 1 succeeds, emitting each id; deleting page 0 fails, so the count
        // never drops below one.
        for (int id = 9; id > 0; id--) {
            assertTrue(vm.deletePPTWhiteboardPage(id));
        }
        assertFalse(vm.deletePPTWhiteboardPage(0));
        deleted.assertValues(9, 8, 7, 6, 5, 4, 3, 2, 1);
        vm.stop();
        added.assertComplete();
        // Stopped, the view model no longer hears the room: a failed delete reaches no completed subject.
        List<Throwable> undelivered = new ArrayList<>();
        // RxJava hands errors it cannot deliver to this handler; reset restores the default so
        // later tests are unaffected.
        RxJavaPlugins.setErrorHandler(undelivered::add);
        teacher.getRoomServer().requestPageDel(5);
        RxJavaPlugins.reset();
        assertEquals(0, undelivered.size());

        LPSDKContext student = room(LPUserType.Student, "s1", false);
        vm = new LPPPTViewModel(new PPTView(), student, new DocListVM(student));
        vm.start();
        added = vm.getObservableOfWhiteboardAdd().test();
        // For a student the call itself returns true, but the stream ends in an LPError with code
        // -2004 and emits no value.
        assertTrue(vm.addPPTWhiteboardPage());
        added.assertNoValues().assertError(e -> ((LPError) e).getCode() == -2004);
    }

    @Test
    public void theTeachersWhiteboardsAndPageReachTheStudentInTheRoom() {
        LoopbackRoom room = LoopbackRoom.of(ROOM_IDS.incrementAndGet());
        // Teacher and student join the same room; only the student's view model is started and
        // recorded, and the teacher's is used just to send.
        LPSDKContext teacher = enter(room, LPUserType.Teacher, "t1"), student = enter(room, LPUserType.Student, "s1");
        LPPPTViewModel teacherVm = new LPPPTViewModel(new PPTView(), teacher, new DocListVM(teacher));
        PPTView studentView = new PPTView();
        new LPPPTViewModel(studentView, student, new DocListVM(student)).start();
        assertTrue(teacherVm.addPPTWhiteboardPage());
        assertTrue(teacherVm.addPPTWhiteboardPage());
        teacherVm.changePage("0", 2);
        shadowOf(Looper.getMainLooper()).idle();
        // The student sees the doc list grow to 1, 2 and 3, the max page become 3 (the doc list
        // size, with paging past the teacher allowed), then page 2 with its PC update.
        assertEquals(Arrays.asList("docs:1", "docs:2", "docs:3", "max:3", "page:2", "pc:0/2"), studentView.calls);
    }
}
