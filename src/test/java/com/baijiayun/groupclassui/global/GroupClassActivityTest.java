/*
 * Drives GroupClassActivity through room entry, layout choice, exit and the in-room dialogs,
 * against LoopbackRoom rooms that several clients join at once. Every test enters through open,
 * which checks that the device-check screen started and then idles until the room is entered.
 * otherClient puts more users in the same room. Each test instance gets a fresh room id, so
 * settings made on LoopbackRoom.of(roomId) before opening apply to that test alone. MMKV is
 * shadowed so its storage works without its native library.
 */
package com.baijiayun.groupclassui.global;

import static com.baijiayun.liveuibase.devicetesting.DeviceCheck.idle;
import static com.baijiayun.liveuibase.toolbox.RoomHost.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.studyreport.StudyReportActivity;
import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.context.LPError;
import com.baijiayun.livebase.models.LPJoinCodeEnterRoomModel;
import com.baijiayun.livebase.widgets.dialog.NoteDialog;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.context.LoopbackRoom;
import com.baijiayun.liveuibase.devicetesting.DeviceTestingActivity;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GroupClassActivityTest.ShadowMMKV.class)
public class GroupClassActivityTest extends RoomTestBase {
    /**
     * JUnit builds one instance per test method, so the ids run 9001, 9002 and so on, and no two
     * tests in a run share a LoopbackRoom.
     */
    private static long nextRoomId = 9000;

    public GroupClassActivityTest() {
        super(++nextRoomId);
    }

    /** MMKV's native library is the host's part; here initialize only sets the root dir. */
    @Implements(MMKV.class)
    public static class ShadowMMKV {
        @Implementation
        protected static String initialize(Context context) {
            String dir = context.getFilesDir() + "/mmkv";
            // The root dir is set through ReflectionHelpers rather than by any MMKV call.
            ReflectionHelpers.setStaticField(MMKV.class, "rootDir", dir);
            return dir;
        }
    }

    /** Opens the room as the app does and lets the entry finish, once the device check has started. */
    @Override
    GroupClassActivity open(Object model) {
        GroupClassActivity activity = start(model);
        // The room checks the devices in their own screen before it enters.
        assertEquals(DeviceTestingActivity.class.getName(), shadowOf(app).peekNextStartedActivity().getComponent().getClassName());
        assertNull(activity.getLiveRoom());
        // Idling lets the device check pass and the entry finish, after which getLiveRoom is set.
        idle();
        return activity;
    }

    /**
     * Reads the root's ConstraintLayout ratio: a leading H means the height follows the width at
     * 16:10, a leading W the reverse.
     */
    private static String roomRatio(GroupClassActivity activity) {
        View root = activity.findViewById(R.id.activity_group_class_room_root_container);
        return ((ConstraintLayout.LayoutParams) root.getLayoutParams()).dimensionRatio;
    }

    @Test
    public void signModelEntersThatRoomAsThatUserWithGroupLayoutAndTeacherToolbar() {
        GroupClassActivity activity = open("t1", LPConstants.LPUserType.Teacher);

        LiveRoom liveRoom = activity.getLiveRoom();
        assertEquals(roomId, liveRoom.getRoomInfo().roomId);
        assertEquals("name-t1", liveRoom.getCurrentUser().getName());
        assertEquals(LPConstants.LPUserType.Teacher, liveRoom.getCurrentUser().getType());
        assertTrue(LoopbackRoom.of(roomId).isActive(liveRoom.getCurrentUser().getUserId()));
        // Group layout: the board sync container exists and the one-on-one container does not, and
        // the teacher's toolbar is the menu container's one child.
        assertNotNull(activity.findViewById(R.id.activity_group_class_sync_container));
        assertNull(activity.findViewById(R.id.activity_group_class_room_real_container));
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.activity_group_class_menu_container)).getChildCount());
        assertEquals(activity.getString(R.string.bjysc_enter_room_success), event(activity, EventKey.ReminderMessage));
        // On the default test screen the room's height follows its width at 16:10.
        assertEquals("H,16:10", roomRatio(activity));
    }

    @Test
    @Config(qualifiers = "w900dp-h400dp")
    public void screenWiderThan16To10DerivesTheRoomWidthFromItsHeight() {
        // 900 by 400 dp is 2.25:1, wider than 16:10 (1.6:1), so the width follows the height
        // instead.
        assertEquals("W,16:10", roomRatio(open("s1", LPConstants.LPUserType.Student)));
    }

    @Test
    public void oneOnOneTemplateShowsOneOnOneLayoutAndNoToolbarForStudent() {
        // Set before open so the room reports the template as it is entered.
        LoopbackRoom.of(roomId).smallClassTemplateType = LPConstants.SmallClassTemplateType.ONEONONE;

        GroupClassActivity activity = open("s1", LPConstants.LPUserType.Student);

        assertNotNull(activity.findViewById(R.id.activity_group_class_room_real_container));
        // A student gets no toolbar in the one-on-one layout.
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.activity_group_class_menu_container)).getChildCount());
    }

    @Test
    public void joinCodeEntersTheRoomOfThatCode() {
        // Registers the code for this room as a student; the user's name comes from the model, not
        // from the code.
        LoopbackRoom.addJoinCode("code-" + roomId, roomId, LPConstants.LPUserType.Student);

        GroupClassActivity activity = open(new LPJoinCodeEnterRoomModel("code-" + roomId, "Amy"));

        assertEquals(roomId, activity.getLiveRoom().getRoomInfo().roomId);
        assertEquals("Amy", activity.getLiveRoom().getCurrentUser().getName());
        assertEquals(LPConstants.LPUserType.Student, activity.getLiveRoom().getCurrentUser().getType());
    }

    @Test
    public void unknownJoinCodeShowsReEnterDialogWhoseExitFinishes() {
        // No room knows this code, so entry fails and the re-enter dialog shows.
        GroupClassActivity activity = open(new LPJoinCodeEnterRoomModel("no-such-code", "Amy"));

        AlertDialog dialog = latestDialog();
        assertTrue(dialog.isShowing());
        // The negative button is the exit.
        click(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backAsTeacherInStartedClassEndsTheClassAndFinishes() {
        GroupClassActivity activity = open("t1", LPConstants.LPUserType.Teacher);
        // Idled so the class start has reached the activity before back asks whether to end the
        // class.
        activity.getLiveRoom().requestClassStart();
        idle();

        activity.onBackPressed();
        click(latestDialog(), DialogInterface.BUTTON_POSITIVE);

        // Confirming as a teacher ends the class in the room.
        assertFalse(LoopbackRoom.of(roomId).isClassStarted());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backAsStudentFinishesWithoutEndingTheClass() {
        // A teacher on another client starts the class before the student enters, so the student's
        // screen sees it already running.
        otherClient("t1", LPConstants.LPUserType.Teacher).requestClassStart();
        GroupClassActivity activity = open("s1", LPConstants.LPUserType.Student);

        activity.onBackPressed();
        click(latestDialog(), DialogInterface.BUTTON_POSITIVE);

        // The student's exit leaves the class running.
        assertTrue(LoopbackRoom.of(roomId).isClassStarted());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exitDialogOffersStudyReportOnlyWhenPartnerConfigAsks() {
        GroupClassActivity plain = open("t1", LPConstants.LPUserType.Teacher);
        plain.onBackPressed();
        // Without the partner settings, the neutral study-report button is hidden.
        assertEquals(View.GONE, latestDialog().getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
        // Dismissed and finished so the second open below starts a fresh activity in the same
        // room, this time with the settings.
        latestDialog().dismiss();
        plain.finish();

        // Both settings are made before the second open, so they are there on entry.
        LoopbackRoom.of(roomId).partnerConfig.autoShowStudyReport = true;
        LoopbackRoom.of(roomId).partnerConfig.enableStudyReport = true;
        GroupClassActivity activity = open("t1", LPConstants.LPUserType.Teacher);
        activity.getLiveRoom().requestClassStart();
        activity.onBackPressed();
        // The neutral button ends the class, opens the study report and finishes the activity.
        click(latestDialog(), DialogInterface.BUTTON_NEUTRAL);

        assertFalse(LoopbackRoom.of(roomId).isClassStarted());
        assertEquals(StudyReportActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void kickOutShowsTheDialogAndItsConfirmClosesTheRoom() {
        GroupClassActivity activity = open("s1", LPConstants.LPUserType.Student);
        String studentId = activity.getLiveRoom().getCurrentUser().getUserId();

        // The teacher's other client kicks the student out; idling delivers the kick-out.
        otherClient("t1", LPConstants.LPUserType.Teacher).getOnlineUserVM().requestKickOutUser(studentId, true);
        idle();

        // The kick-out note is a NoteDialog fragment found by its tag.
        NoteDialog dialog = (NoteDialog) activity.getSupportFragmentManager().findFragmentByTag("NoteDialog");
        assertFalse(LoopbackRoom.of(roomId).isActive(studentId));
        click((AlertDialog) dialog.getDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    private static View startButton(GroupClassActivity activity) {
        // The start-class text in the reminder layer; both screens have it, so visibility is what
        // tells them apart.
        return findText(activity.findViewById(R.id.activity_group_class_reminderlayer), "上课");
    }

    @Test
    public void teacherBeforeClassStartsItWithTheStartButtonAndStartAndEndPostTheirReminders() {
        GroupClassActivity activity = open("s1", LPConstants.LPUserType.Student);
        // A teacher in the same room, opened second so both screens receive the start and the end.
        GroupClassActivity teacher = open("t1", LPConstants.LPUserType.Teacher);
        assertEquals(View.GONE, startButton(activity).getVisibility());
        assertEquals(View.VISIBLE, startButton(teacher).getVisibility());

        // Clicking starts the class in the room and hides the button.
        startButton(teacher).performClick();
        idle();
        assertTrue(LoopbackRoom.of(roomId).isClassStarted());
        assertEquals(View.GONE, startButton(teacher).getVisibility());
        assertEquals(activity.getString(R.string.bjysc_start_class), event(activity, EventKey.ReminderMessage));
        assertEquals(activity.getString(R.string.bjysc_start_class), event(teacher, EventKey.ReminderMessage));

        // Ending the class shows the end reminder to the student and the button again to the
        // teacher.
        teacher.getLiveRoom().requestClassEnd();
        idle();
        assertEquals(activity.getString(R.string.bjysc_end_class), event(activity, EventKey.ReminderMessage));
        assertEquals(View.VISIBLE, startButton(teacher).getVisibility());
    }

    @Test
    public void livingError1011ShowsItsReminderAsTheRoomReconnects() {
        GroupClassActivity activity = open("s1", LPConstants.LPUserType.Student);

        // Called straight on the room's status listener; the reminder layer shows the error's own
        // message text.
        activity.getLiveRoom().getRoomStatusListener().onLivingError(new LPError(-1011, "网络异常"));

        assertEquals(View.VISIBLE, findText(activity.findViewById(R.id.activity_group_class_reminderlayer), "网络异常").getVisibility());
    }

    @Test
    public void roomLayoutSwitchToGalleryHidesTheBoardAndLinesUpTheSeatsAndBackRestoresThem() {
        // Two screens in one room. GALLERY is set first and BOARD second, so the loop checks both
        // the switch and the return.
        GroupClassActivity[] screens = {open("t1", LPConstants.LPUserType.Teacher), open("s1", LPConstants.LPUserType.Student)};
        for (LPConstants.RoomLayoutMode mode : new LPConstants.RoomLayoutMode[]{LPConstants.RoomLayoutMode.GALLERY, LPConstants.RoomLayoutMode.BOARD}) {
            LoopbackRoom.of(roomId).switchLayout(mode);
            idle();
            boolean board = mode == LPConstants.RoomLayoutMode.BOARD;
            for (GroupClassActivity activity : screens) {
                // Gallery hides the board with INVISIBLE, keeping its space, not GONE.
                assertEquals(board ? View.VISIBLE : View.INVISIBLE, activity.findViewById(R.id.activity_group_class_sync_container).getVisibility());
                LinearLayout seats = (LinearLayout) ((ViewGroup) activity.findViewById(R.id.activity_group_class_video_container)).getChildAt(0);
                // Seats line up horizontally in board layout and vertically in gallery.
                assertEquals(board ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL, seats.getOrientation());
            }
            // The teacher's toolbar is removed in gallery and back in board.
            assertEquals(board ? 1 : 0, ((ViewGroup) screens[0].findViewById(R.id.activity_group_class_menu_container)).getChildCount());
        }
    }

    @Test
    public void sameUserEnteringElsewhereShowsLoginConflictThenFinishes() {
        GroupClassActivity activity = open("s1", LPConstants.LPUserType.Student);

        // Entering with the same number from another client pushes this screen out with a conflict
        // dialog.
        otherClient("s1", LPConstants.LPUserType.Student);

        AlertDialog dialog = latestDialog();
        assertTrue(message(dialog).contains("安卓端"));
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void secondTeacherGetsReEnterDialogAndEnteringAnywayTakesTheRoom() {
        // t1 holds the teacher place first, so t2's entry meets the conflict dialog.
        LiveRoom first = otherClient("t1", LPConstants.LPUserType.Teacher);
        GroupClassActivity activity = open("t2", LPConstants.LPUserType.Teacher);

        AlertDialog dialog = latestDialog();
        assertTrue(message(dialog).startsWith(activity.getString(R.string.bjysc_login_conflict_tip)));
        // Entering anyway makes t2 the active teacher and removes t1 from the room.
        click(dialog, DialogInterface.BUTTON_POSITIVE);

        assertEquals("t2", activity.getLiveRoom().getCurrentUser().getNumber());
        assertTrue(LoopbackRoom.of(roomId).isActive(activity.getLiveRoom().getCurrentUser().getUserId()));
        assertFalse(LoopbackRoom.of(roomId).isActive(first.getCurrentUser().getUserId()));
        // The room layout is built after entering anyway.
        assertNotNull(activity.findViewById(R.id.activity_group_class_sync_container));
    }
}
