package com.baijiayun.groupclassui.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.groupclassui.InteractiveClassUI;
import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.chat.GroupMessageSendFragment;
import com.baijiayun.groupclassui.user.UserStatus;
import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.context.LPError;
import com.baijiayun.livebase.models.LPSignEnterRoomModel;
import com.baijiayun.livecore.LiveSDK;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.context.LoopbackRoom;
import com.baijiayun.livecore.listener.LPRoomStatusListener;
import com.baijiayun.livecore.models.imodels.IMessageModel;
import com.baijiayun.liveuibase.widgets.dialog.ReportDialog;
import com.baijiayun.liveuibase.devicetesting.DeviceCheck;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The room's panels: chat, report, user lists and inviting to speak, settings, eye care, help. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GroupClassActivityTest.ShadowMMKV.class)
public class GroupClassPanelsTest {
    private static long nextRoomId = 29000;
    private final Application app = RuntimeEnvironment.getApplication();
    private final long roomId = ++nextRoomId;
    private final LoopbackRoom room = LoopbackRoom.of(roomId);

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        DeviceCheck.pass();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private LPSignEnterRoomModel sign(String number, LPConstants.LPUserType type) {
        return new LPSignEnterRoomModel(roomId, "name-" + number, number, null, 0, type, "sign");
    }

    private GroupClassActivity open(String number, LPConstants.LPUserType type) {
        InteractiveClassUI.enterRoom(app, sign(number, type));
        Intent intent = shadowOf(app).getNextStartedActivity();
        GroupClassActivity activity = Robolectric.buildActivity(GroupClassActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private LiveRoom otherClient(String number, LPConstants.LPUserType type) {
        LiveRoom liveRoom = LiveSDK.enterRoom(app, sign(number, type), new LPRoomStatusListener() {
            public void onLivingError(LPError error) {
            }

            public void onLaunchSteps(int step, int total) {
            }

            public void onLaunchError(LPError error) {
            }

            public void onLaunchSuccess(LiveRoom liveRoom) {
            }

            public void onQuitRoom() {
            }
        });
        idle();
        return liveRoom;
    }

    private static void emit(GroupClassActivity activity, EventKey key, Object value) {
        activity.getRouter().getSubjectByKey(key).onNext(value);
        idle();
    }

    private static ViewGroup container(GroupClassActivity activity, int id) {
        return activity.findViewById(id);
    }

    /** Every text shown in the view and its children, in order. */
    private static List<String> texts(View view) {
        List<String> list = new ArrayList<>();
        if (view instanceof TextView) list.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) list.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return list;
    }

    private static <T extends View> T find(View view, Class<T> type, String text) {
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The invite button in the row of the user with that name. */
    private static Button inviteButton(View list, String name) {
        return find((View) find(list, TextView.class, name).getParent(), Button.class, null);
    }

    /** Re-enters the room through the re-enter dialog, as after a lost connection. */
    private static void reEnter(GroupClassActivity activity) {
        emit(activity, EventKey.ReEnterDialog, new LPError(-1, "lost"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static Object value(GroupClassActivity activity, EventKey key) {
        return activity.getRouter().getSubjectByKey(key).getValue();
    }

    // ---- chat ----

    @Test
    public void chatPanelAndUserListNeverShowTogether() {
        GroupClassActivity activity = open("t1", LPConstants.LPUserType.Teacher);
        ViewGroup chat = container(activity, R.id.activity_group_class_chat_window_container);
        ViewGroup users = container(activity, R.id.activity_group_class_user_window_container);

        emit(activity, EventKey.DisplayUserList, UserStatus.UserList);
        emit(activity, EventKey.DisplayChat, true);
        assertEquals(View.GONE, users.getVisibility());
        assertEquals(0, users.getChildCount());
        assertEquals(1, chat.getChildCount());

        emit(activity, EventKey.DisplayUserList, UserStatus.UserList);
        assertEquals(0, chat.getChildCount());
        assertEquals(View.VISIBLE, users.getVisibility());
    }

    @Test
    public void messagesWhileThePanelIsClosedCountOnTheChatLabelUntilItOpens() {
        room.smallClassTemplateType = LPConstants.SmallClassTemplateType.ONEONONE;
        room.partnerConfig.enableFixChatPanel1v1 = true;
        LiveRoom teacher = otherClient("t1", LPConstants.LPUserType.Teacher);
        GroupClassActivity activity = open("s1", LPConstants.LPUserType.Student);
        TextView label = activity.findViewById(R.id.tv_chat_name);

        teacher.getChatVM().sendMessage("one");
        teacher.getChatVM().sendMessage("two");
        idle();
        assertEquals("聊天(2)", label.getText().toString());

        activity.findViewById(R.id.activity_group_class_chat_container).performClick();
        idle();
        ViewGroup chat = container(activity, R.id.activity_group_class_chat_window_container);
        assertEquals("聊天", label.getText().toString());
        assertTrue(texts(chat).containsAll(Arrays.asList("name-t1: one", "name-t1: two")));
        teacher.getChatVM().sendMessage("three");
        idle();
        assertEquals("聊天", label.getText().toString());
    }

    @Test
    public void textTypedInTheSendDialogGoesToTheRoomAndIntoTheChatList() {
        GroupClassActivity activity = open("s1", LPConstants.LPUserType.Student);
        emit(activity, EventKey.DisplayChat, true);

        emit(activity, EventKey.ShowMessageSendFragment, "");
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(GroupMessageSendFragment.class.getName());
        find(dialog.getView(), EditText.class, null).setText("hello");
        find(dialog.getView(), Button.class, "发送").performClick();
        idle();

        assertTrue(texts(container(activity, R.id.activity_group_class_chat_window_container)).contains("name-s1: hello"));
        assertFalse(dialog.isAdded());
    }

    @Test
    public void floatingChatListFollowsTheConfigAndGivesWayToTheChatPanel() {
        room.partnerConfig.enableFloatChatPanel = true;
        LiveRoom teacher = otherClient("t1", LPConstants.LPUserType.Teacher);
        GroupClassActivity activity = open("s1", LPConstants.LPUserType.Student);
        RecyclerView floatList = activity.findViewById(R.id.float_chat_window_rv);

        teacher.getChatVM().sendMessage("hi");
        idle();
        assertEquals(View.VISIBLE, floatList.getVisibility());
        assertEquals(1, floatList.getAdapter().getItemCount());

        emit(activity, EventKey.DisplayChat, true);
        assertEquals(View.GONE, floatList.getVisibility());
        emit(activity, EventKey.DisplayChat, false);
        assertEquals(View.VISIBLE, floatList.getVisibility());
    }

    @Test
    public void chatPictureOpensInTheViewerWhoseSaveOpensTheSaveDialog() {
        GroupClassActivity activity = open("s1", LPConstants.LPUserType.Student);

        activity.displayImage(new ArrayList<>(Arrays.asList("file:///no/such/picture.png")), 0);
        DialogFragment viewer = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ChatPictureViewFragment");
        assertNull(find(viewer.getView(), Button.class, "转为课件"));
        find(viewer.getView(), Button.class, "保存图片").performClick();
        idle();

        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("ChatSavePicDialogFragment"));
    }

    // ---- reporting a chat message ----

    /** Reports the message through the room's report dialog, checking the reasons at those positions. */
    private ReportDialog report(GroupClassActivity activity, IMessageModel message, int... reasons) {
        emit(activity, EventKey.ReportDialog, message);
        ReportDialog dialog = (ReportDialog) ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.report_rv);
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 600);
        for (int position : reasons) {
            ((CompoundButton) list.getChildAt(position).findViewById(R.id.report_item_checkbox)).setChecked(true);
        }
        dialog.findViewById(R.id.report_btn).performClick();
        idle();
        return dialog;
    }

    private IMessageModel messageFrom(GroupClassActivity activity, LiveRoom sender) {
        List<IMessageModel> received = new ArrayList<>();
        activity.getLiveRoom().getChatVM().getObservableOfReceiveMessage().subscribe(received::add);
        sender.getChatVM().sendMessage("spam");
        idle();
        return received.get(0);
    }

    @Test
    public void reportWithTwoReasonsReachesTheRoomAndPostsSuccess() {
        LiveRoom other = otherClient("s2", LPConstants.LPUserType.Student);
        GroupClassActivity activity = open("s1", LPConstants.LPUserType.Student);
        IMessageModel message = messageFrom(activity, other);

        ReportDialog dialog = report(activity, message, 0, 2);

        Object[] sent = room.getReports().get(0);
        assertEquals(Arrays.asList(activity.getString(R.string.bjy_base_report_reason_one), activity.getString(R.string.bjy_base_report_reason_three)), sent[1]);
        assertEquals(message, sent[2]);
        assertEquals(activity.getString(R.string.bjy_base_submit_success), value(activity, EventKey.ReminderMessage));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void afterReEnteringAReportOpensOneDialog() {
        GroupClassActivity activity = open("s1", LPConstants.LPUserType.Student);
        reEnter(activity);
        int shown = ShadowDialog.getShownDialogs().size();

        emit(activity, EventKey.ReportDialog, true);

        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void reportWithNoReasonOnlyAsksForOneAndAFailedReportPostsTheError() {
        LiveRoom other = otherClient("s2", LPConstants.LPUserType.Student);
        GroupClassActivity activity = open("s1", LPConstants.LPUserType.Student);
        IMessageModel message = messageFrom(activity, other);

        ReportDialog dialog = report(activity, message);
        assertEquals(activity.getString(R.string.bjy_base_report_reason), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertTrue(room.getReports().isEmpty());

        room.leave(activity.getLiveRoom());
        report(activity, message, 1);
        assertTrue(room.getReports().isEmpty());
        assertEquals(activity.getString(R.string.bjy_base_submit_fail), value(activity, EventKey.ReminderErrorMessage));
    }

    // ---- user lists and inviting to speak ----

    @Test
    public void adminUserListShowsTheRoomsUsersAndAStudentGetsTheStudentList() {
        otherClient("s2", LPConstants.LPUserType.Student);
        GroupClassActivity teacher = open("t1", LPConstants.LPUserType.Teacher);
        emit(teacher, EventKey.DisplayUserList, UserStatus.UserList);
        ViewGroup users = container(teacher, R.id.activity_group_class_user_window_container);
        assertEquals(View.VISIBLE, users.getVisibility());
        assertTrue(texts(users).containsAll(Arrays.asList("name-s2", "name-t1")));

        GroupClassActivity student = open("s1", LPConstants.LPUserType.Student);
        emit(student, EventKey.DisplayUserList, UserStatus.UserList);
        Object window = ReflectionHelpers.getField(student, "studentOnlineUserWindow");
        assertNull(ReflectionHelpers.getField(student, "onlineUserWindow"));
        assertEquals(ReflectionHelpers.callInstanceMethod(window, "getView"), container(student, R.id.activity_group_class_user_window_container).getChildAt(0));
        assertTrue(texts(container(student, R.id.activity_group_class_user_window_container)).containsAll(Arrays.asList("name-s1", "name-s2", "name-t1")));
    }

    @Test
    public void invitingAStudentOffStagePutsThemOnStage() {
        LiveRoom student = otherClient("s2", LPConstants.LPUserType.Student);
        GroupClassActivity teacher = open("t1", LPConstants.LPUserType.Teacher);
        String studentId = student.getCurrentUser().getUserId();
        teacher.getLiveRoom().getOnlineUserVM().requestRemoveActiveUser(student.getCurrentUser());
        emit(teacher, EventKey.DisplayUserList, UserStatus.UserList);

        inviteButton(container(teacher, R.id.activity_group_class_user_window_container), "name-s2").performClick();

        assertTrue(room.isActive(studentId));
        assertTrue(student.getRecorder().isAudioAttached());
    }

    @Test
    public void invitingARaisedHandWhenTheStageIsFullReplacesTheChosenStudent() {
        room.maxActiveUsers = 1;
        LiveRoom onStage = otherClient("s2", LPConstants.LPUserType.Student);
        LiveRoom raised = otherClient("s3", LPConstants.LPUserType.Student);
        GroupClassActivity teacher = open("t1", LPConstants.LPUserType.Teacher);
        raised.requestHandsUp();
        emit(teacher, EventKey.DisplayUserList, UserStatus.HandsupList);
        ViewGroup users = container(teacher, R.id.activity_group_class_user_window_container);
        assertFalse(texts(users).contains("name-s2"));

        inviteButton(users, "name-s3").performClick();
        AlertDialog replace = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("name-s2", shadowOf(replace).getItems()[0].toString());
        shadowOf(replace).clickOnItem(0);

        assertFalse(room.isActive(onStage.getCurrentUser().getUserId()));
        assertTrue(room.isActive(raised.getCurrentUser().getUserId()));
    }

    // ---- settings, eye care, help ----

    @Test
    public void musicModeFromTheSettingsReachesTheRecorderAndStaysAfterReEntering() {
        GroupClassActivity activity = open("s1", LPConstants.LPUserType.Student);
        emit(activity, EventKey.SettingWindow, true);

        container(activity, R.id.activity_group_class_setting_window_container).getChildAt(0).performClick();
        assertTrue(activity.getLiveRoom().getRecorder().isMusicModeOn());

        LiveRoom before = activity.getLiveRoom();
        reEnter(activity);
        assertTrue(activity.getLiveRoom() != before);
        assertTrue(activity.getLiveRoom().getRecorder().isMusicModeOn());
    }

    @Test
    public void eyeCareTogglesItsLayer() {
        GroupClassActivity activity = open("s1", LPConstants.LPUserType.Student);
        View layer = activity.findViewById(R.id.activity_group_class_eye_care_layer);

        emit(activity, EventKey.DisplayEyeCare, true);
        assertEquals(View.VISIBLE, layer.getVisibility());
        emit(activity, EventKey.DisplayEyeCare, false);
        assertEquals(View.GONE, layer.getVisibility());
    }

    @Test
    public void helpDialogShowsTheSupportPhone() {
        GroupClassActivity activity = open("s1", LPConstants.LPUserType.Student);

        emit(activity, EventKey.HelpWindow, true);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(shadowOf(dialog).getMessage().toString().contains("400-000-0000"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
    }
}
