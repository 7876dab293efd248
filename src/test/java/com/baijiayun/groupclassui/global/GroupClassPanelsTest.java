/*
 * Robolectric tests drive a GroupClassActivity through its panels by posting events with send and
 * then checking views, dialogs, fragments and the state recorded by the LoopbackRoom. Each test
 * instance takes a fresh room id from a static counter. The LoopbackRoom for that id and every
 * client opened in the test therefore share one room that no other test has touched. Helpers walk
 * the view tree to find widgets by type and text, lay out recycler lists so their rows exist, and
 * re-enter the room through its dialog. Other participants usually join through otherClient before
 * the activity opens, and idle runs posted work before each assertion.
 */
package com.baijiayun.groupclassui.global;

import static com.baijiayun.liveuibase.devicetesting.DeviceCheck.idle;
import static com.baijiayun.liveuibase.toolbox.RoomHost.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.chat.GroupMessageSendFragment;
import com.baijiayun.groupclassui.user.UserStatus;
import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.context.LPError;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.context.LoopbackRoom;
import com.baijiayun.livecore.models.imodels.IMessageModel;
import com.baijiayun.liveuibase.widgets.dialog.ReportDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;

/** The room's panels: chat, report, user lists and inviting to speak, settings, eye care, help. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GroupClassActivityTest.ShadowMMKV.class)
public class GroupClassPanelsTest extends RoomTestBase {
    /**
     * Incremented before each use, so the first instance gets 29001. Every instance gets a
     * distinct id, which keeps rooms from different tests in the same JVM apart.
     */
    private static long nextRoomId = 29000;
    /**
     * Field initializers run after super(...), so roomId here is already the id just taken from
     * nextRoomId.
     */
    private final LoopbackRoom room = LoopbackRoom.of(roomId);

    public GroupClassPanelsTest() {
        super(++nextRoomId);
    }

    private static ViewGroup container(GroupClassActivity activity, int id) {
        return activity.findViewById(id);
    }

    /**
     * Depth-first search that checks the root before its children, in child order. It returns the
     * first view that is an instance of type and, when text is non-null, whose displayed text
     * equals text exactly. It returns null when nothing matches. With a non-null text the view is
     * cast to TextView, so type must then be a TextView subtype such as Button or EditText.
     */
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
        // Finds the TextView showing the name, then returns the first Button under that view's
        // parent, so the name and the button must sit in the same row layout. This throws
        // NullPointerException when no view shows that name.
        return find((View) find(list, TextView.class, name).getParent(), Button.class, null);
    }

    /** Re-enters the room through the re-enter dialog, as after a lost connection. */
    private static void reEnter(GroupClassActivity activity) {
        // The re-enter dialog must already be showing when send returns, or latestDialog would
        // press the positive button of some other dialog.
        send(activity, EventKey.ReEnterDialog, new LPError(-1, "lost"));
        click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
    }

    // ---- chat ----

    @Test
    public void chatPanelAndUserListNeverShowTogether() {
        GroupClassActivity activity = open("t1", LPConstants.LPUserType.Teacher);
        ViewGroup chat = container(activity, R.id.activity_group_class_chat_window_container);
        ViewGroup users = container(activity, R.id.activity_group_class_user_window_container);

        // The user list opens first, so the DisplayChat event that follows must hide it and empty
        // its container while chat takes the only child.
        send(activity, EventKey.DisplayUserList, UserStatus.UserList);
        send(activity, EventKey.DisplayChat, true);
        assertEquals(View.GONE, users.getVisibility());
        assertEquals(0, users.getChildCount());
        assertEquals(1, chat.getChildCount());

        // Reopening the user list removes the chat panel's child in turn, so at most one of the
        // two containers is filled at a time.
        send(activity, EventKey.DisplayUserList, UserStatus.UserList);
        assertEquals(0, chat.getChildCount());
        assertEquals(View.VISIBLE, users.getVisibility());
    }

    @Test
    public void textTypedInTheSendDialogWhileThePanelIsClosedReachesTheChatListAndCountsUntilItOpens() {
        // The one-on-one template with the fixed chat panel enabled is the setup under which the
        // label shows an unread count while the panel is closed.
        room.smallClassTemplateType = LPConstants.SmallClassTemplateType.ONEONONE;
        room.partnerConfig.enableFixChatPanel1v1 = true;
        LiveRoom teacher = otherClient("t1", LPConstants.LPUserType.Teacher);
        GroupClassActivity activity = open("s1", LPConstants.LPUserType.Student);
        TextView label = activity.findViewById(R.id.tv_chat_name);
        ViewGroup chat = container(activity, R.id.activity_group_class_chat_window_container);
        teacher.getChatVM().sendMessage("one");
        idle();
        // One message from the teacher arrived while the panel was closed, so the label reads with
        // a count of 1 in parentheses.
        assertEquals("聊天(1)", label.getText().toString());

        // An empty string as the payload opens the send dialog with no prefilled text; the
        // fragment is then looked up by its class name as tag.
        send(activity, EventKey.ShowMessageSendFragment, "");
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(GroupMessageSendFragment.class.getName());
        find(dialog.getView(), EditText.class, null).setText("hello");
        find(dialog.getView(), Button.class, "发送").performClick();
        idle();
        assertFalse(dialog.isAdded());
        assertEquals(View.GONE, chat.getVisibility());
        // The student's own message is listed beside the teacher's and also raises the count, 1
        // from the teacher plus 1 sent gives 2, even though the panel stayed GONE.
        assertTrue(texts(chat).containsAll(Arrays.asList("name-t1: one", "name-s1: hello")));
        assertEquals("聊天(2)", label.getText().toString());

        // Opening the panel clears the count. A message that arrives while the panel is open
        // leaves the bare label unchanged.
        activity.findViewById(R.id.activity_group_class_chat_container).performClick();
        idle();
        assertEquals(View.VISIBLE, chat.getVisibility());
        assertEquals("聊天", label.getText().toString());
        teacher.getChatVM().sendMessage("three");
        idle();
        assertEquals("聊天", label.getText().toString());
    }

    @Test
    public void floatingChatListFollowsTheConfigAndGivesWayToTheChatPanel() {
        // The floating list only appears when this partner flag is on; the first incoming message
        // makes it VISIBLE with one item.
        room.partnerConfig.enableFloatChatPanel = true;
        LiveRoom teacher = otherClient("t1", LPConstants.LPUserType.Teacher);
        GroupClassActivity activity = open("s1", LPConstants.LPUserType.Student);
        RecyclerView floatList = activity.findViewById(R.id.float_chat_window_rv);

        teacher.getChatVM().sendMessage("hi");
        idle();
        assertEquals(View.VISIBLE, floatList.getVisibility());
        assertEquals(1, floatList.getAdapter().getItemCount());

        // DisplayChat true hides the floating list while the panel shows, and false brings it
        // back.
        send(activity, EventKey.DisplayChat, true);
        assertEquals(View.GONE, floatList.getVisibility());
        send(activity, EventKey.DisplayChat, false);
        assertEquals(View.VISIBLE, floatList.getVisibility());
    }

    @Test
    public void chatPictureOpensInTheViewerWhoseSaveOpensTheSaveDialog() {
        GroupClassActivity activity = open("s1", LPConstants.LPUserType.Student);

        // The path points at no file, yet the viewer still opens and its save button still works.
        activity.displayImage(new ArrayList<>(Arrays.asList("file:///no/such/picture.png")), 0);
        DialogFragment viewer = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ChatPictureViewFragment");
        // For a student the viewer offers no convert-to-courseware button; the teacher test below
        // relies on that button being present.
        assertNull(find(viewer.getView(), Button.class, "转为课件"));
        find(viewer.getView(), Button.class, "保存图片").performClick();
        idle();

        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("ChatSavePicDialogFragment"));
    }

    @Test
    public void aChatPictureThatCannotBeLoadedBecomesNoCoursewareAndCrashesNothing() throws InterruptedException {
        GroupClassActivity activity = open("t1", LPConstants.LPUserType.Teacher);
        // The read permission is granted so the conversion gets past its permission check and
        // actually tries to load the missing picture.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        List<Throwable> undelivered = new ArrayList<>();
        // Collects errors RxJava could not deliver to any subscriber, so a failure that escapes
        // the chain shows up in this list instead of going to the default handler.
        RxJavaPlugins.setErrorHandler(undelivered::add);
        try {
            activity.displayImage(new ArrayList<>(Arrays.asList("file:///no/such/picture.png")), 0);
            DialogFragment viewer = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ChatPictureViewFragment");
            find(viewer.getView(), Button.class, "转为课件").performClick();
            // Read before the wait loop because the chain runs off the main thread and reports
            // completion only through disposal.
            Disposable conversion = ReflectionHelpers.getField(activity, "disposableOfCourseware");
            // Polls up to 500 times at 10 ms, about 5 seconds, running the main looper each round
            // so results posted back to it are handled.
            for (int i = 0; i < 500 && !conversion.isDisposed(); i++) {
                Thread.sleep(10);
                idle();
            }
            assertTrue(conversion.isDisposed());
            assertEquals(0, undelivered.size());
            // The unreadable picture must not yield an upload path event.
            assertNull(event(activity, EventKey.UploadPPTPath));
        } finally {
            // Restores the global handler so the collecting lambda does not leak into later tests.
            RxJavaPlugins.reset();
        }
    }

    // ---- reporting a chat message ----

    /** Lays the list out 600 wide and this high, as the dialog's window would. */
    private static void layOut(View list, int height) {
        // A RecyclerView creates row children only after measure and layout, so without this
        // getChildAt would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, height);
    }

    /** Reports the message through the room's report dialog, checking the reasons at those positions. */
    private ReportDialog report(GroupClassActivity activity, IMessageModel message, int... reasons) {
        // The positions are child indices, which match adapter positions only while the list is
        // unscrolled and all rows fit in 600 pixels.
        send(activity, EventKey.ReportDialog, message);
        ReportDialog dialog = (ReportDialog) ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.report_rv);
        layOut(list, 600);
        for (int position : reasons) {
            ((CompoundButton) list.getChildAt(position).findViewById(R.id.report_item_checkbox)).setChecked(true);
        }
        // Submits whatever is checked; with no reasons checked the dialog stays open and shows a
        // toast.
        dialog.findViewById(R.id.report_btn).performClick();
        idle();
        return dialog;
    }

    private IMessageModel messageFrom(GroupClassActivity activity, LiveRoom sender) {
        // The subscription is made before the message is sent, and idle delivers it, so
        // received.get(0) is the spam message; it throws if none arrived.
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

        // Positions 0 and 2 select reasons one and three, which the assertion below expects in
        // that order.
        ReportDialog dialog = report(activity, message, 0, 2);

        // Each recorded report is an array whose index 1 holds the reason strings and index 2 the
        // reported message.
        Object[] sent = room.getReports().get(0);
        assertEquals(Arrays.asList(activity.getString(R.string.bjy_base_report_reason_one), activity.getString(R.string.bjy_base_report_reason_three)), sent[1]);
        assertEquals(message, sent[2]);
        assertEquals(activity.getString(R.string.bjy_base_submit_success), event(activity, EventKey.ReminderMessage));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aCheckedReasonScrolledOutOfTheShortListLeavesTheRowsThatReuseItsViewUnchecked() {
        LiveRoom other = otherClient("s2", LPConstants.LPUserType.Student);
        GroupClassActivity activity = open("s1", LPConstants.LPUserType.Student);
        IMessageModel message = messageFrom(activity, other);
        send(activity, EventKey.ReportDialog, message);
        ReportDialog dialog = (ReportDialog) ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.report_rv);
        layOut(list, 600);
        // One row's height, measured while every row fits, sizes the short list below to exactly
        // two rows.
        int row = list.getChildAt(0).getHeight();
        // Two reasons show at a time; the first is checked, then the list scrolls to its end a row at a time.
        layOut(list, 2 * row);
        ((CompoundButton) list.getChildAt(0).findViewById(R.id.report_item_checkbox)).setChecked(true);
        // Four one-row scrolls move row 0 off screen and make the list rebind views from the
        // recycled pool for later positions.
        for (int step = 0; step < 4; step++) {
            list.scrollBy(0, row);
            layOut(list, 2 * row);
            for (int i = 0; i < list.getChildCount(); i++) {
                View child = list.getChildAt(i);
                // Each visible row is checked only if it is adapter position 0, so a view recycled
                // from row 0 must come back unchecked.
                assertEquals(list.getChildAdapterPosition(child) == 0,
                        ((CompoundButton) child.findViewById(R.id.report_item_checkbox)).isChecked());
            }
        }
        dialog.findViewById(R.id.report_btn).performClick();
        idle();
        // After all the scrolling, only reason one is submitted.
        assertEquals(Arrays.asList(activity.getString(R.string.bjy_base_report_reason_one)), room.getReports().get(0)[1]);
    }

    @Test
    public void afterReEnteringAReportOpensOneDialog() {
        GroupClassActivity activity = open("s1", LPConstants.LPUserType.Student);
        reEnter(activity);
        // Counts dialogs already shown, including the re-enter dialog, so only the dialogs this
        // event adds are measured.
        int shown = ShadowDialog.getShownDialogs().size();

        // Here the payload is true rather than a message model.
        send(activity, EventKey.ReportDialog, true);

        // Exactly one more dialog means the report handler fired once, not once for each time the
        // room was entered.
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void reportWithNoReasonOnlyAsksForOneAndAFailedReportPostsTheError() {
        LiveRoom other = otherClient("s2", LPConstants.LPUserType.Student);
        GroupClassActivity activity = open("s1", LPConstants.LPUserType.Student);
        IMessageModel message = messageFrom(activity, other);

        // No reasons checked: the toast asks for one, the dialog stays showing and nothing reaches
        // the room.
        ReportDialog dialog = report(activity, message);
        assertEquals(activity.getString(R.string.bjy_base_report_reason), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertTrue(room.getReports().isEmpty());

        // After leaving, the report fails, so none is recorded and the failure text goes out as an
        // error reminder.
        room.leave(activity.getLiveRoom());
        report(activity, message, 1);
        assertTrue(room.getReports().isEmpty());
        assertEquals(activity.getString(R.string.bjy_base_submit_fail), event(activity, EventKey.ReminderErrorMessage));
    }

    // ---- user lists and inviting to speak ----

    @Test
    public void adminUserListShowsTheRoomsUsersAndAStudentGetsTheStudentList() {
        otherClient("s2", LPConstants.LPUserType.Student);
        GroupClassActivity teacher = open("t1", LPConstants.LPUserType.Teacher);
        send(teacher, EventKey.DisplayUserList, UserStatus.UserList);
        ViewGroup users = container(teacher, R.id.activity_group_class_user_window_container);
        assertEquals(View.VISIBLE, users.getVisibility());
        assertTrue(texts(users).containsAll(Arrays.asList("name-s2", "name-t1")));

        GroupClassActivity student = open("s1", LPConstants.LPUserType.Student);
        send(student, EventKey.DisplayUserList, UserStatus.UserList);
        // The student side fills the container with studentOnlineUserWindow's view, while
        // onlineUserWindow stays null.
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
        // Taking the student off stage first gives their row an invite button to press.
        teacher.getLiveRoom().getOnlineUserVM().requestRemoveActiveUser(student.getCurrentUser());
        send(teacher, EventKey.DisplayUserList, UserStatus.UserList);

        inviteButton(container(teacher, R.id.activity_group_class_user_window_container), "name-s2").performClick();

        // The invite puts the student on stage in the room and attaches audio on that student's
        // own recorder.
        assertTrue(room.isActive(studentId));
        assertTrue(student.getRecorder().isAudioAttached());
    }

    @Test
    public void invitingARaisedHandWhenTheStageIsFullReplacesTheChosenStudent() {
        // With a single stage slot, s2 fills the stage, so inviting s3 must ask whom to replace.
        room.maxActiveUsers = 1;
        LiveRoom onStage = otherClient("s2", LPConstants.LPUserType.Student);
        LiveRoom raised = otherClient("s3", LPConstants.LPUserType.Student);
        GroupClassActivity teacher = open("t1", LPConstants.LPUserType.Teacher);
        raised.requestHandsUp();
        send(teacher, EventKey.DisplayUserList, UserStatus.HandsupList);
        ViewGroup users = container(teacher, R.id.activity_group_class_user_window_container);
        // The hands-up list shows only raised hands, so s2, who is on stage, is absent.
        assertFalse(texts(users).contains("name-s2"));

        inviteButton(users, "name-s3").performClick();
        AlertDialog replace = ShadowAlertDialog.getLatestAlertDialog();
        // The replace dialog lists the users on stage; item 0 is s2, and choosing it swaps s2 for
        // s3.
        assertEquals("name-s2", shadowOf(replace).getItems()[0].toString());
        shadowOf(replace).clickOnItem(0);

        assertFalse(room.isActive(onStage.getCurrentUser().getUserId()));
        assertTrue(room.isActive(raised.getCurrentUser().getUserId()));
    }

    // ---- settings, eye care, help ----

    @Test
    public void musicModeFromTheSettingsReachesTheRecorderAndStaysAfterReEntering() {
        GroupClassActivity activity = open("s1", LPConstants.LPUserType.Student);
        send(activity, EventKey.SettingWindow, true);

        // Clicks the first child of the settings container, which turns on music mode on the
        // current recorder.
        container(activity, R.id.activity_group_class_setting_window_container).getChildAt(0).performClick();
        assertTrue(activity.getLiveRoom().getRecorder().isMusicModeOn());

        LiveRoom before = activity.getLiveRoom();
        reEnter(activity);
        // Re-entering builds a new LiveRoom, and music mode carries over to its recorder.
        assertTrue(activity.getLiveRoom() != before);
        assertTrue(activity.getLiveRoom().getRecorder().isMusicModeOn());
    }

    @Test
    public void eyeCareTogglesItsLayer() {
        GroupClassActivity activity = open("s1", LPConstants.LPUserType.Student);
        View layer = activity.findViewById(R.id.activity_group_class_eye_care_layer);

        // DisplayEyeCare true shows the overlay layer, and false sets it to GONE rather than
        // INVISIBLE.
        send(activity, EventKey.DisplayEyeCare, true);
        assertEquals(View.VISIBLE, layer.getVisibility());
        send(activity, EventKey.DisplayEyeCare, false);
        assertEquals(View.GONE, layer.getVisibility());
    }

    @Test
    public void helpDialogShowsTheSupportPhone() {
        GroupClassActivity activity = open("s1", LPConstants.LPUserType.Student);

        send(activity, EventKey.HelpWindow, true);

        AlertDialog dialog = latestDialog();
        assertTrue(dialog.isShowing());
        // The help dialog's message must contain the support phone string, and its positive button
        // dismisses it.
        assertTrue(message(dialog).contains("400-000-0000"));
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertFalse(dialog.isShowing());
    }
}
