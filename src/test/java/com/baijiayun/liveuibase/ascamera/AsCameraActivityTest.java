/*
 * Drives AsCameraActivity, the screen a phone opens from a user's as-camera link, against a
 * LoopbackRoom under Robolectric. Each scenario builds a fresh room with newRoom(): user s1 joins,
 * the class starts and s1's video is switched on. It then reads the link that s1's speak-queue
 * view model offers, and controller() starts the activity with that link as the "url" extra. After
 * each step the tests call DeviceCheck.idle(), which runs queued main-looper work and passes any
 * device-check screen the entry started. The TestClock rule moves time for the menu timer and the
 * class-switch delay.
 */
package com.baijiayun.liveuibase.ascamera;

import static com.baijiayun.liveuibase.devicetesting.DeviceCheck.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.baijia.bjydialog.MaterialDialog;
import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.models.LPUserModel;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.context.LoopbackRoom;
import com.baijiayun.liveuibase.R;
import com.dranevia.TestClock;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

@RunWith(RobolectricTestRunner.class)
public class AsCameraActivityTest {
    /**
     * Static, so the count carries across every test in the run. The first newRoom() gets 1201 and
     * each later call takes the next id, so no two rooms built here share an id.
     */
    private static final AtomicLong ROOM_IDS = new AtomicLong(1200);
    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final TestClock clock = new TestClock();
    /**
     * Replaced by every newRoom() call, so a test that plays several scenarios gives each one a
     * new room.
     */
    private LoopbackRoom room;
    /** The user in the room whose QR code the phone scans; their camera is on. */
    private LiveRoom user;
    /**
     * Taken from the room at newRoom(); controller() passes it so the phone enters as the camera
     * of user.
     */
    private String url;
    /**
     * Set by start() or directly by a test; phone() and visibility() read from whichever activity
     * was set last.
     */
    private AsCameraActivity activity;

    @Before
    public void setUp() {
        // Camera and microphone are granted before any activity starts, so entry does not stop at
        // a permission request; deniedCameraPermissionFinishesIt takes the camera away again.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        newRoom();
    }

    private void newRoom() {
        room = LoopbackRoom.of(ROOM_IDS.incrementAndGet());
        user = new LiveRoom(null);
        LPUserModel model = new LPUserModel();
        model.number = "s1";
        user.join(room, model, false);
        room.startClass();
        room.setMedia(model.userId, true, true);
        // blockingFirst waits for the first link the observable emits; the argument 0 is passed as
        // it stands.
        url = user.getSpeakQueueVM().getObservableOfAsCameraUrl(0).blockingFirst();
    }

    /** Opens the screen as a scan of the link does. */
    private ActivityController<AsCameraActivity> controller() {
        return Robolectric.buildActivity(AsCameraActivity.class, new Intent(app, AsCameraActivity.class).putExtra("url", url));
    }

    private void start() {
        // setup() runs create, start, resume and visible, and idle() lets the entry finish. A
        // second call replaces activity with a new instance, which
        // loginConflictIsHandedToCallbackManager relies on.
        activity = controller().setup().get();
        idle();
    }

    private void tick(long seconds) {
        // Idling after the advance lets timers that came due run their callbacks on the main
        // looper.
        clock.advanceTimeBy(seconds, TimeUnit.SECONDS);
        idle();
    }

    private LiveRoom phone() {
        // The LiveRoom the activity joined with itself, as distinct from user, whose camera it
        // stands in for.
        return activity.getLiveRoom$dranevia();
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    /**
     * findViewsWithText also matches any text that merely contains the given one, ignoring case,
     * so the contentEquals check clicks only exact matches. The cast assumes every match is a
     * TextView.
     */
    private static void click(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (text.contentEquals(((TextView) view).getText())) view.performClick();
        }
        idle();
    }

    @Test
    public void entersAsCameraOfTheUserAndPublishesWhileTheirVideoIsOn() {
        // Only create() runs at first, so the loading container can be checked while it still
        // holds its child, before start and resume begin the entry.
        ActivityController<AsCameraActivity> controller = controller().create();
        activity = controller.get();
        ViewGroup loading = activity.findViewById(R.id.loadingContainer);
        assertEquals(1, loading.getChildCount());
        controller.start().resume().visible();
        idle();
        // The phone replaced s1: the replaced user in its speak queue carries s1's id.
        assertEquals(user.getCurrentUser().getUserId(), phone().getSpeakQueueVM().getReplacedUser().getUserId());
        assertTrue(room.isIn(phone()));
        assertEquals(0, loading.getChildCount());
        assertTrue(phone().getRecorder().isVideoAttached());
        assertEquals(View.VISIBLE, visibility(R.id.cameraView));
        assertEquals(View.GONE, visibility(R.id.ivPlaceholder));

        // Turning s1's video off in the room detaches the phone's recorder video and swaps the
        // camera view for the placeholder.
        room.setMedia(user.getCurrentUser().getUserId(), false, true);
        idle();
        assertFalse(phone().getRecorder().isVideoAttached());
        assertEquals(View.GONE, visibility(R.id.cameraView));
        assertEquals(View.VISIBLE, visibility(R.id.ivPlaceholder));
    }

    @Test
    public void resolutionPickedInTheMenuReachesTheRecorder() {
        start();
        // tvMenu opens the resolution dialog. Picking the high entry sets the recorder definition,
        // writes the choice back into tvMenu and closes the dialog.
        activity.findViewById(R.id.tvMenu).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        click(menu.getWindow().getDecorView(), app.getString(R.string.ascamera_definition_high));
        assertEquals(LPConstants.LPResolutionType.HIGH, phone().getRecorder().getVideoDefinition());
        assertEquals(app.getString(R.string.ascamera_definition_high), ((TextView) activity.findViewById(R.id.tvMenu)).getText().toString());
        assertFalse(menu.isShowing());
    }

    @Test
    public void menuHidesAfter30SecondsWithoutATouch() {
        start();
        // Counted from entry, the menu is still shown at 29 seconds and hides at 30.
        tick(29);
        assertEquals(View.VISIBLE, visibility(R.id.menuContainer));
        tick(1);
        assertEquals(View.GONE, visibility(R.id.menuContainer));
        // A down event on the video container shows the menu again and restarts the 30-second
        // count, so 29 more seconds still leave it visible.
        activity.findViewById(R.id.videoContainer).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(View.VISIBLE, visibility(R.id.menuContainer));
        tick(29);
        assertEquals(View.VISIBLE, visibility(R.id.menuContainer));
    }

    @Test
    public void stopAsCameraAndTheOtherEndsOfTheLinkFinishIt() {
        // Each scenario ends the activity, and newRoom() before each start() gives the next one a
        // room that has not been ended or left.
        start();
        user.getSpeakQueueVM().stopAsCameraUser();
        idle();
        assertTrue("stop as camera", activity.isFinishing());

        newRoom();
        start();
        room.endClass();
        idle();
        assertTrue("class end", activity.isFinishing());
        assertEquals(app.getString(R.string.base_live_class_end_le), ShadowToast.getTextOfLatestToast());

        newRoom();
        start();
        // A class switch does not finish the activity at once; it is finishing after two seconds
        // of clock time.
        room.switchClass();
        tick(2);
        assertTrue("class switch", activity.isFinishing());

        newRoom();
        start();
        user.quitRoom();
        idle();
        assertTrue("user left", activity.isFinishing());

        newRoom();
        start();
        // A presenter change to s1 itself keeps the activity running; a change to anyone else,
        // here "teacher", finishes it.
        room.setPresenter(user.getCurrentUser().getUserId(), false);
        idle();
        assertFalse("the user became presenter", activity.isFinishing());
        room.setPresenter("teacher", false);
        idle();
        assertTrue("presenter changed", activity.isFinishing());

        newRoom();
        // The class ends before the activity starts, so the entry itself finishes it.
        room.endClass();
        start();
        assertTrue("class not started", activity.isFinishing());
    }

    @Test
    public void kickOutShowsTheKickOutDialog() {
        start();
        // Kicking out the phone's own user shows an AlertDialog instead of finishing; only the
        // positive button finishes the activity.
        room.kickOut(phone().getCurrentUser().getUserId(), true);
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("kicked out", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertFalse(activity.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deniedCameraPermissionFinishesIt() {
        // With the camera denied the activity asks for permissions. The result array answers
        // camera denied and the second permission granted, which assumes the request listed the
        // camera first.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        start();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertFalse(activity.isFinishing());
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        idle();
        assertTrue(activity.isFinishing());
        assertFalse(phone().getRecorder().isVideoAttached());
    }

    @Test
    public void failedEntryShowsTheErrorScreenWhoseButtonEntersAgain() {
        // s1 leaves before the phone enters, so the entry fails and one error view is added.
        // Re-joining s1 and tapping the retry text enters again, clears the error view and
        // attaches video.
        user.quitRoom();
        start();
        ViewGroup errors = activity.findViewById(R.id.errorContainer);
        assertEquals(1, errors.getChildCount());
        assertFalse(phone().getRecorder().isVideoAttached());

        user.join(room, (LPUserModel) user.getCurrentUser(), false);
        click(errors, app.getString(R.string.base_live_retry));
        assertEquals(0, errors.getChildCount());
        assertTrue(room.isIn(phone()));
        assertTrue(phone().getRecorder().isVideoAttached());
    }

    @Test
    public void mobileNetworkDialogShowsOnceThenAToast() {
        start();
        // A connected mobile network plus the connectivity broadcast shows a MaterialDialog the
        // first time. A second broadcast leaves the same dialog as the latest, so none is opened
        // again, and the shorter hint toast appears instead.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        Dialog hint = ShadowDialog.getLatestDialog();
        assertTrue(hint instanceof MaterialDialog && hint.isShowing());
        click(hint.getWindow().getDecorView(), app.getString(R.string.base_live_mobile_network_confirm));
        assertFalse(hint.isShowing());

        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertSame(hint, ShadowDialog.getLatestDialog());
        assertEquals(app.getString(R.string.base_live_mobile_network_hint_less), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginConflictIsHandedToCallbackManager() {
        // A second activity for the same link shows an AlertDialog while the first is still in the
        // room. Confirming it finishes the first and keeps the second.
        start();
        AsCameraActivity first = activity;
        start();
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertFalse(first.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(first.isFinishing());
        assertFalse(activity.isFinishing());
    }
}
