/*
 * Checks the in-class features of GroupClassActivity. Each test opens one or more screens in a
 * shared LoopbackRoom, changes the room or sends an EventKey, and then reads back the views, the
 * posted events or the room. Settings go on room before open so they apply at entry. Timed
 * features run on the TestClock rule, and pass moves that clock and idles so work the timers post
 * reaches the views. State that outlives a test, the marquee and the roll-call status, is reset
 * before each one.
 */
package com.baijiayun.groupclassui.global;

import static com.baijiayun.liveuibase.devicetesting.DeviceCheck.idle;
import static com.baijiayun.liveuibase.toolbox.RoomHost.findText;
import static com.baijiayun.liveuibase.toolbox.RoomHost.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.dialog.QRcodeDialog;
import com.baijiayun.groupclassui.model.NotifyAwardModel;
import com.baijiayun.groupclassui.window.study.DisplayStudyQuestion;
import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.models.LPHorseLamp;
import com.baijiayun.livebase.models.LPJoinCodeEnterRoomModel;
import com.baijiayun.livebase.widgets.HorseLampView;
import com.baijiayun.livecore.LiveSDK;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.context.LPRecorder;
import com.baijiayun.livecore.context.LoopbackRoom;
import com.baijiayun.livecore.models.LPRedPacketModel;
import com.baijiayun.livecore.models.LPRoomRollCallResultModel;
import com.baijiayun.livecore.viewmodels.StudyRoomVM;
import com.baijiayun.liveuibase.toolbox.rollcall.RollCallStatus;
import com.baijiayun.liveuibase.toolbox.screenshare.ScreenShareHelper;
import com.baijiayun.liveuibase.toolbox.screenshare.ScreenShareService;
import com.baijiayun.liveuibase.utils.BaseUtilsKt;
import com.baijiayun.liveuibase.widgets.AwardView;
import com.dranevia.TestClock;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/**
 * The in-class jobs of the small-group room: the toolbox and screen share, bonus points, awards, roll call, study room, external
 * camera, red packet, class end, pre-class question and marquee. Timers run on a test scheduler.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GroupClassActivityTest.ShadowMMKV.class)
public class GroupClassInClassTest extends RoomTestBase {
    /**
     * Kept apart from GroupClassActivityTest's ids and advanced per test instance, so rooms never
     * carry over between tests; tutor rooms also take ids from this counter.
     */
    private static long nextRoomId = 19000;
    /**
     * Field initialisers run after the base constructor, so this is the room of this instance's
     * id.
     */
    private final LoopbackRoom room = LoopbackRoom.of(roomId);
    @Rule
    public final TestClock time = new TestClock();

    public GroupClassInClassTest() {
        super(++nextRoomId);
    }

    @Before
    public void setUp() {
        // Both are static and would otherwise carry a marquee or a roll-call status over from an
        // earlier test.
        LiveSDK.horseLamp = null;
        BaseUtilsKt.setRollCallStatus(RollCallStatus.None);
    }

    private void pass(int seconds) {
        // Moves the test clock, then idles so the work the timers posted runs.
        time.advanceTimeBy(seconds, TimeUnit.SECONDS);
        idle();
    }

    private static Fragment fragment(GroupClassActivity activity, Class<?> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Returns the first fragment of that type, or null if none is added.
            if (type.isInstance(f)) return f;
        }
        return null;
    }

    private static AlertDialog dialogOf(Fragment f) {
        return (AlertDialog) ((DialogFragment) f).getDialog();
    }

    private static HorseLampView marquee(GroupClassActivity activity) {
        ViewGroup root = activity.findViewById(R.id.activity_group_class_room_root_container);
        for (int i = 0; i < root.getChildCount(); i++) {
            // The marquee, if any, sits directly under the room's root container.
            if (root.getChildAt(i) instanceof HorseLampView) return (HorseLampView) root.getChildAt(i);
        }
        return null;
    }

    /** Opens the toolbox from the toolbar's entry, or for a user the room shows no toolbar as that entry does. */
    private PopupWindow toolbox(GroupClassActivity activity) {
        View toolbar = activity.findViewById(R.id.activity_group_class_menu_container);
        // A screen whose toolbar has the toolbox entry opens it by click; otherwise the ToolBox
        // event is sent with the toolbar as its value.
        TextView entry = findText(toolbar, "工具箱");
        if (entry != null) entry.performClick();
        else send(activity, EventKey.ToolBox, toolbar);
        idle();
        return shadowOf(app).getLatestPopupWindow();
    }

    private static void click(PopupWindow toolbox, String entry) {
        ((View) findText(toolbox.getContentView(), entry).getParent()).performClick();
        idle();
    }

    @Test
    public void toolboxEntriesFollowTheRoomAndOnceClassStartedEachClickReachesItsEvent() {
        // All optional entries are enabled before entry, and the toolbox lists them in the order
        // asserted below.
        room.partnerConfig.enableUseWebpage = true;
        room.partnerConfig.enableUseSnippet = true;
        room.partnerConfig.enableUseTimer = true;
        room.partnerConfig.enableUseAnswer = true;
        room.partnerConfig.enableUseRaceAnswer = true;
        room.partnerConfig.enableUseScreenShare = true;
        GroupClassActivity activity = open("t1", LPConstants.LPUserType.Teacher);
        PopupWindow toolbox = toolbox(activity);
        assertEquals(Arrays.asList("打开网页", "小黑板", "计时器", "答题器", "抢答器", "点名", "屏幕分享", "大转盘"),
                texts(toolbox.getContentView()));

        // Before class starts, an entry only posts the not-started reminder: it sends no event and
        // leaves the toolbox open.
        click(toolbox, "打开网页");
        assertEquals(activity.getString(R.string.base_class_not_start_tips), event(activity, EventKey.ReminderMessage));
        assertNull(event(activity, EventKey.OpenBrowserWindow));
        assertTrue(toolbox.isShowing());

        activity.getLiveRoom().requestClassStart();
        idle();
        EventKey[] keys = {EventKey.OpenBrowserWindow, EventKey.SbbOpenWindow, EventKey.TeacherTimerWindow,
                EventKey.TeacherAnswererWindow, EventKey.Responder, EventKey.RollCallWindow, EventKey.Turntable};
        String[] entries = {"打开网页", "小黑板", "计时器", "答题器", "抢答器", "点名", "大转盘"};
        // Each entry needs the toolbox reopened, since a click closes it and posts true to that
        // entry's key; screen share is left out because it needs a seat and permissions.
        for (int i = 0; i < keys.length; i++) {
            click(toolbox(activity), entries[i]);
            assertFalse(toolbox.isShowing());
            assertEquals(true, event(activity, keys[i]));
        }
        // The answerer entry opened the answer sheet, which stays until the room dismisses it.
        ViewGroup popups = activity.findViewById(R.id.activity_group_class_popup_window_container);
        assertNotNull(findText(popups, "发布"));
        activity.onDismissAnswerer();
        assertNull(findText(popups, "发布"));
    }

    @Test
    public void screenShareNeedsTheStageThenRunsFromTheCaptureResultToTheFloatingStopButton() throws Exception {
        // No seats, so a student who enters stays off stage.
        room.maxActiveUsers = 0;
        otherClient("t1", LPConstants.LPUserType.Teacher).requestClassStart();
        GroupClassActivity offStage = open("s1", LPConstants.LPUserType.Student);
        PopupWindow toolbox = toolbox(offStage);
        // A student's toolbox offers only screen share.
        assertEquals(Arrays.asList("屏幕分享"), texts(toolbox.getContentView()));
        click(toolbox, "屏幕分享");
        assertEquals(offStage.getString(R.string.bjy_group_screen_share_not_seat), event(offStage, EventKey.ReminderMessage));

        // Six seats, so the next student takes one.
        room.maxActiveUsers = 6;
        GroupClassActivity activity = open("s2", LPConstants.LPUserType.Student);
        // Camera and audio are granted but overlays are not, so sharing first asks for the overlay
        // permission.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        ShadowSettings.setCanDrawOverlays(false);
        // Robolectric resolves an intent only to activities it has been given; this ResolveInfo
        // gives the overlay settings intent a target so the request can start.
        ResolveInfo settings = new ResolveInfo();
        settings.activityInfo = new ActivityInfo();
        settings.activityInfo.packageName = "com.android.settings";
        settings.activityInfo.name = "OverlaySettings";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + app.getPackageName())), settings);
        click(toolbox(activity), "屏幕分享");
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ScreenShareHelper.OVERLAY_PERMISSION_SHARE_REQ_CODE, request.requestCode);
        // No service starts while the overlay permission is missing.
        assertNull(shadowOf(app).getNextStartedService());

        ShadowSettings.setCanDrawOverlays(true);
        // The result returns with overlays allowed; advancing 500 ms and idling lets the delayed
        // start run.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        time.advanceTimeBy(500, TimeUnit.MILLISECONDS);
        idle();
        assertEquals(ScreenShareService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // The service runs in the foreground, which needs FOREGROUND_SERVICE requested in the
        // manifest.
        assertTrue(Arrays.asList(app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS)
                .requestedPermissions).contains(Manifest.permission.FOREGROUND_SERVICE));
        assertEquals(true, event(activity, EventKey.ScreenShare));

        // The stop button and camera preview are floating windows added through the WindowManager,
        // so they are searched among its views.
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(WindowManager.class));
        View stop = null;
        boolean preview = false;
        for (View view : windows.getViews()) {
            if (view.findViewById(R.id.screen_share_stop_iv) != null) stop = view.findViewById(R.id.screen_share_stop_iv);
            preview |= view.findViewById(R.id.camera_preview) != null;
        }
        assertTrue(preview);
        // Stopping ends the share event, stops the service and removes both windows.
        stop.performClick();
        idle();
        assertEquals(false, event(activity, EventKey.ScreenShare));
        assertEquals(ScreenShareService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        for (View view : windows.getViews()) {
            assertNull(view.findViewById(R.id.screen_share_stop_iv));
            assertNull(view.findViewById(R.id.camera_preview));
        }
    }

    /** A recorder that refuses to capture the screen, as a device may. */
    @Implements(LPRecorder.class)
    public static class RefusingRecorder {
        @Implementation
        protected boolean startScreenCapture(Intent captureResult) {
            return false;
        }
    }

    @Test
    @Config(shadows = RefusingRecorder.class, instrumentedPackages = "com.baijiayun.livecore.context")
    public void aScreenShareTheRecorderRefusesStopsItsServiceAndCanBeTriedAgain() {
        otherClient("t1", LPConstants.LPUserType.Teacher).requestClassStart();
        GroupClassActivity activity = open("s1", LPConstants.LPUserType.Student);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        ShadowSettings.setCanDrawOverlays(true);
        // Two rounds: a refused capture stops the service it started, and the next click starts it
        // again.
        for (int attempt = 0; attempt < 2; attempt++) {
            click(toolbox(activity), "屏幕分享");
            assertEquals(ScreenShareService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
            assertEquals(ScreenShareService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        }
    }

    @Test
    public void bonusPointsWindowOpensInItsContainerAndItsCloseButtonHidesIt() {
        GroupClassActivity activity = open("t1", LPConstants.LPUserType.Teacher);
        ViewGroup container = activity.findViewById(R.id.activity_group_class_bonus_points_window_container);

        // Shows the window at the height set in the dimension resource.
        send(activity, EventKey.ShowBonusPointWindow, true);
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.bjy_base_live_bonus_points_window_height),
                container.getChildAt(0).getLayoutParams().height);

        // The close button hides the container and removes its child.
        findText(container, "关闭").performClick();
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void teachersAwardToOneStudentShowsTheNameOnBothScreensAndToAllOnStageTheStageText() {
        GroupClassActivity activity = open("t1", LPConstants.LPUserType.Teacher);
        GroupClassActivity student = open("s1", LPConstants.LPUserType.Student);
        AwardView award = activity.findViewById(R.id.award_view);

        // Awarded to s1 with the text praise; idling delivers it to both screens.
        activity.getLiveRoom().getToolBoxVM().requestAward("-1", Arrays.asList("s1"), "praise", new HashMap<>());
        idle();
        // The award has shown and faded out by now; its text stays.
        for (AwardView shown : new AwardView[]{award, student.findViewById(R.id.award_view)}) {
            assertNotNull(findText(shown, "name-s1"));
            assertNotNull(findText(shown, "praise"));
        }

        // An award to everyone on stage shows the stage text instead of a name.
        NotifyAwardModel all = new NotifyAwardModel();
        all.isAwardAllActive = true;
        send(activity, EventKey.ShowAward, all);
        assertNotNull(findText(award, "台上奖励"));
    }

    @Test
    public void teachersRollCallFromTheToolboxOpensEachStudentsWindowAndTheTeacherSeesWhoAnswered() {
        GroupClassActivity teacher = open("t1", LPConstants.LPUserType.Teacher);
        GroupClassActivity first = open("s1", LPConstants.LPUserType.Student);
        GroupClassActivity second = open("s2", LPConstants.LPUserType.Student);
        teacher.getLiveRoom().requestClassStart();
        idle();
        // Roll call from the toolbox needs the class started first.
        click(toolbox(teacher), "点名");
        View window = teacher.findViewById(R.id.activity_group_class_roll_call_window);
        assertEquals(View.VISIBLE, window.getVisibility());

        // Starting sends every student a 30-second window and a roll-call dot.
        findText(window, "开始点名").performClick();
        idle();
        View answering = first.findViewById(R.id.activity_group_class_student_roll_call_window);
        View silent = second.findViewById(R.id.activity_group_class_student_roll_call_window);
        for (View w : Arrays.asList(answering, silent)) {
            assertEquals(View.VISIBLE, w.getVisibility());
            assertNotNull(findText(w, "30秒"));
        }
        assertEquals(true, event(first, EventKey.ShowRollCallDot));
        // Answering closes that student's window at once.
        findText(answering, "答到").performClick();
        idle();
        assertEquals(View.GONE, answering.getVisibility());
        // After 1 s the teacher's count reads 29 s; after 30 s in all, the silent student's window
        // closes and its dot clears.
        pass(1);
        assertNotNull(findText(window, "29秒"));
        pass(29);
        assertEquals(View.GONE, silent.getVisibility());
        assertEquals(false, event(second, EventKey.ShowRollCallDot));
        // The teacher's window then shows 60 s and the names of those who answered.
        assertNotNull(findText(window, "60秒"));
        assertNotNull(findText(window, "已到：name-s1"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void adminRollCallCountsDownThenCoolsDownAfterTheResult() {
        GroupClassActivity activity = open("t1", LPConstants.LPUserType.Teacher);

        // Opening the window sets Start and posts (0, null): no count yet and no result.
        send(activity, EventKey.RollCallWindow, true);
        assertEquals(RollCallStatus.Start, BaseUtilsKt.getRollCallStatus());
        assertEquals(new Pair<>(0, null), event(activity, EventKey.OpenAdminRollCallWindow));

        // A 3 s roll call sets Going and posts the count 3.
        room.startRollCall(3);
        assertEquals(RollCallStatus.Going, BaseUtilsKt.getRollCallStatus());
        assertEquals(new Pair<>(3, null), event(activity, EventKey.OpenAdminRollCallWindow));
        pass(1);
        // After 1 s the countdown posts (2, true); the flag is true while answers are taken and
        // false in the cool-down below.
        assertEquals(new Pair<>(2, true), event(activity, EventKey.RollCallCountDown));

        // At 3 s the result arrives with a 60 s cool-down, and the status becomes CoolDown.
        pass(2);
        Pair<Integer, LPRoomRollCallResultModel> result = (Pair<Integer, LPRoomRollCallResultModel>) event(activity, EventKey.OpenAdminRollCallWindow);
        assertEquals(60, (int) result.first);
        assertNotNull(result.second);
        assertEquals(RollCallStatus.CoolDown, BaseUtilsKt.getRollCallStatus());
        // 30 s in, 30 remain; at 60 s the count reaches 0 and the status is End.
        pass(30);
        assertEquals(new Pair<>(30, false), event(activity, EventKey.RollCallCountDown));
        pass(30);
        assertEquals(new Pair<>(0, false), event(activity, EventKey.RollCallCountDown));
        assertEquals(RollCallStatus.End, BaseUtilsKt.getRollCallStatus());
    }

    @Test
    public void questionWindowsAndImagePreviewShareThePopupContainer() {
        // Set before entry so the room enters as a study room.
        room.studyRoom = true;
        GroupClassActivity activity = open("s1", LPConstants.LPUserType.Student);
        ViewGroup popup = activity.findViewById(R.id.activity_group_class_popup_window_container);

        // The quick question goes first into the shared popup container.
        send(activity, EventKey.DisplayStudyQuestion, DisplayStudyQuestion.Quick_Question_Open);
        assertEquals(View.VISIBLE, popup.getVisibility());
        View quickQuestion = popup.getChildAt(0);
        assertEquals("提问", ((TextView) quickQuestion).getHint().toString());

        // The preview is added on top as a second child, and an empty path removes only the
        // preview.
        send(activity, EventKey.DisplayImgPreview, "file:///pic.png");
        assertEquals(2, popup.getChildCount());
        View preview = popup.getChildAt(1);
        send(activity, EventKey.DisplayImgPreview, "");
        assertSame(quickQuestion, popup.getChildAt(0));
        assertEquals(1, popup.getChildCount());
        assertNull(preview.getParent());

        // Closing the question record hides the container and removes every child, the quick
        // question included.
        send(activity, EventKey.DisplayStudyQuestion, DisplayStudyQuestion.Question_Record_Open);
        assertNotNull(findText(popup, "提问记录"));
        send(activity, EventKey.DisplayStudyQuestion, DisplayStudyQuestion.Question_Record_Close);
        assertEquals(View.GONE, popup.getVisibility());
        assertEquals(0, popup.getChildCount());
    }

    @Test
    public void studyRoomNoteIsShownOnEntry() {
        room.studyRoom = true;
        room.studyRoomNote = new StudyRoomVM.StudyRoomNote();
        room.studyRoomNote.title = "自习须知";
        room.studyRoomNote.content = "保持安静";

        GroupClassActivity activity = open("s1", LPConstants.LPUserType.Student);

        // The note shows on entry with no action, and its content is the dialog's message.
        assertEquals("保持安静", message(dialogOf(activity.getSupportFragmentManager().findFragmentByTag("StudyNoteDialog"))));
    }

    @Test
    public void switchingRoomsByJoinCodeReEntersAndTutorCloseGoesBack() {
        // The tutor room takes an id from the same counter, so it is unique as well.
        long tutorRoomId = ++nextRoomId;
        LoopbackRoom.addJoinCode("study-" + roomId, roomId, LPConstants.LPUserType.Student);
        LoopbackRoom.addJoinCode("tutor-" + tutorRoomId, tutorRoomId, LPConstants.LPUserType.Student);
        GroupClassActivity activity = open(new LPJoinCodeEnterRoomModel("study-" + roomId, "Amy"));

        // The event's value is a join code. The user re-enters with number code- plus that code,
        // which leaves the study room empty.
        send(activity, EventKey.StudyReEnterRoom, "tutor-" + tutorRoomId);
        assertEquals(tutorRoomId, activity.getLiveRoom().getRoomInfo().roomId);
        assertEquals("code-tutor-" + tutorRoomId, activity.getLiveRoom().getCurrentUser().getNumber());
        assertTrue(room.getActiveUsers().isEmpty());

        // Closing without the assistant flag shows the close dialog, whose first line is the
        // tutor-closed text.
        LoopbackRoom.of(tutorRoomId).closeTutor(false);
        idle();
        AlertDialog dialog = latestDialog();
        assertEquals(activity.getString(R.string.bjysc_study_room_question_tutor_teacher_close), message(dialog).split("\n")[0]);
        // Confirming returns to the study room under its own join code and empties the tutor room.
        click(dialog, DialogInterface.BUTTON_POSITIVE);

        assertEquals(roomId, activity.getLiveRoom().getRoomInfo().roomId);
        assertEquals("code-study-" + roomId, activity.getLiveRoom().getCurrentUser().getNumber());
        assertTrue(LoopbackRoom.of(tutorRoomId).getActiveUsers().isEmpty());
    }

    @Test
    public void tutorCloseWithAssistantCountsDownAndTheTeacherLeavesAtTimeOut() {
        GroupClassActivity activity = open("t1", LPConstants.LPUserType.Teacher);

        // With the assistant flag, the positive button counts down from 5.
        room.closeTutor(true);
        idle();
        AlertDialog dialog = latestDialog();
        assertEquals(activity.getString(R.string.bjysc_study_room_question_back_1v1_tutor_countdown, 5),
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // One second later it shows 4 and the room stays; after 5 s in all the activity finishes.
        pass(1);
        assertEquals(activity.getString(R.string.bjysc_study_room_question_back_1v1_tutor_countdown, 4),
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertFalse(activity.isFinishing());

        pass(4);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void qrCodeDialogClosesAsThePhoneCameraJoinsAndEndingItWithTheOwnCameraTickedTurnsThatOn() {
        GroupClassActivity activity = open("s1", LPConstants.LPUserType.Student);

        send(activity, EventKey.ShowQrCode, true);
        // The QR dialog's message is the phone-camera URL, naming this room, this user's number
        // and camera index 0.
        Fragment qr = fragment(activity, QRcodeDialog.class);
        String url = message(dialogOf(qr));
        assertTrue(url.endsWith("ascamera?room_id=" + roomId + "&user_number=s1&index=0"));
        // Entering the room from that URL joins as the phone camera, which closes the dialog.
        LiveSDK.enterRoom(app, url, QUIET);
        idle();
        assertFalse(qr.isAdded());

        // Ending the phone camera asks whether to turn on this user's own camera.
        send(activity, EventKey.ShowQrCode, false);
        ((CompoundButton) findText(latestDialog().getWindow().getDecorView(), activity.getString(R.string.base_live_open_main_camera))).setChecked(true);
        click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        // With that ticked, confirming attaches video, and the room's first active media shows
        // video on.
        assertTrue(activity.getLiveRoom().getRecorder().isVideoAttached());
        assertTrue(room.getActiveMedia().get(0).isVideoOn());
    }

    @Test
    public void redPacketOpensAndAnotherIsIgnoredWhileGrabbing() {
        GroupClassActivity activity = open("s1", LPConstants.LPUserType.Student);

        room.publishRedPacket(new LPRedPacketModel());
        idle();
        Fragment redPacket = activity.getSupportFragmentManager().findFragmentByTag("RedPacketFragment");
        assertTrue(redPacket.isAdded());

        // While grabbing, a second packet neither replaces nor re-adds the fragment.
        findText(redPacket.getView(), "抢红包").performClick();
        room.publishRedPacket(new LPRedPacketModel());
        idle();
        assertSame(redPacket, activity.getSupportFragmentManager().findFragmentByTag("RedPacketFragment"));
    }

    @Test
    public void classEndOpensTheEvaluationAndItsSubmitTheStudyReport() {
        // Evaluation and study report are both enabled before entry.
        room.partnerConfig.enableShowEvaluation = true;
        room.partnerConfig.autoShowStudyReport = true;
        room.partnerConfig.enableStudyReport = true;
        LiveRoom teacher = otherClient("t1", LPConstants.LPUserType.Teacher);
        GroupClassActivity activity = open("s1", LPConstants.LPUserType.Student);
        // Start and then end from the teacher's client; the end shows the evaluation first and
        // holds the study report back.
        teacher.requestClassStart();
        teacher.requestClassEnd();
        idle();

        Fragment evaluation = activity.getSupportFragmentManager().findFragmentByTag("EvaDialogFragment");
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("StudyReportDialogFragment"));
        // Submitting the evaluation closes it, and only then does the study report show.
        findText(evaluation.getView(), "提交").performClick();
        idle();

        assertFalse(evaluation.isAdded());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("StudyReportDialogFragment").isAdded());
    }

    @Test
    public void preClassQuestionAsksStudentsAndDecliningLeaves() {
        // Set before entry; the teacher is not asked.
        room.questionBeforeClass = "上课前请确认已预习";
        GroupClassActivity teacher = open("t1", LPConstants.LPUserType.Teacher);
        assertNull(fragment(teacher, com.baijiayun.liveuibase.widgets.dialog.QuestionDialogFragment.class));

        GroupClassActivity activity = open("s1", LPConstants.LPUserType.Student);
        AlertDialog dialog = dialogOf(fragment(activity, com.baijiayun.liveuibase.widgets.dialog.QuestionDialogFragment.class));
        assertEquals("上课前请确认已预习", message(dialog));
        // Declining with the negative button leaves the room.
        click(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void marqueeRunsForStudentsNotTeachersAndScreenCaptureIsBlockedWhenPartnerAsks() {
        // Both are set before entry: the marquee text and screen-capture blocking.
        room.partnerConfig.liveHorseLamp = new LPHorseLamp("版权所有");
        room.partnerConfig.enablePreventScreenCapture = 1;

        GroupClassActivity teacher = open("t1", LPConstants.LPUserType.Teacher);
        // A teacher's screen gets no marquee.
        assertNull(marquee(teacher));

        GroupClassActivity student = open("s1", LPConstants.LPUserType.Student);
        assertNotNull(findText(marquee(student), "版权所有"));
        // FLAG_SECURE keeps the student's window out of screenshots and screen recording.
        assertTrue((student.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
    }
}
