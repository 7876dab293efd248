/*
 * Tests the camera step of DeviceTestingActivity under Robolectric with camera2 shadowed.
 * PreviewSession records which camera id a capture session is repeating a preview for, so tests
 * can see which camera is showing and when the preview stops. startCheck() launches the check
 * through DeviceTestingActivity.start, sets up the activity and hands the preview TextureView a
 * surface by calling its listener directly. The fragment's two-second timer is moved onto the main
 * thread, so idleFor on the main looper drives it, and each wait is measured from shownAt.
 */
package com.baijiayun.liveuibase.devicetesting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.TextureView;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import com.baijiayun.liveuibase.R;
import com.baijiayun.liveuibase.devicetesting.DeviceTestingViewModel.TestStep;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCameraCaptureSessionImpl;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import java.time.Duration;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.plugins.RxJavaPlugins;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceTestingCameraFragmentTest.PreviewSession.class)
public class DeviceTestingCameraFragmentTest {

    /** Notes which camera's picture is being sent to the preview (setRepeatingRequest) until the session closes. */
    @Implements(className = "android.hardware.camera2.impl.CameraCaptureSessionImpl", isInAndroidSdk = false)
    public static class PreviewSession extends ShadowCameraCaptureSessionImpl {
        /**
         * Static, so every session shares it; setUp clears it so that a value left by an earlier
         * test cannot leak into the next.
         */
        static String previewing;
        @RealObject
        CameraCaptureSession session;

        @Implementation
        @Override
        protected int setRepeatingRequest(CaptureRequest request, CameraCaptureSession.CaptureCallback callback, Handler handler) {
            // The request is not passed on to super; only the id of the session's device is kept,
            // and 1 is returned as the sequence id.
            previewing = session.getDevice().getId();
            return 1;
        }

        @Implementation
        @Override
        protected void close() {
            // Cleared before super.close(), so tests can assert a null preview once the session
            // closes, whether through pause, destroy or a lost camera.
            previewing = null;
            super.close();
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<DeviceTestingActivity> controller;
    private DeviceTestingActivity activity;
    /**
     * Set by the callback given to DeviceTestingActivity.start; the first test shows it becomes
     * true only once the activity is destroyed, not when it starts finishing.
     */
    private boolean checked;
    /** When setup() returned: the camera step appeared just before (the clock moves on a little as the window settles). */
    private long shownAt;

    @Before
    public void setUp() {
        PreviewSession.previewing = null;
        // The fragment's 2-second timer runs on Robolectric's main-looper clock.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> AndroidSchedulers.mainThread());
    }

    @After
    public void tearDown() {
        // Puts back the default computation scheduler, so the main-thread override does not reach
        // other test classes.
        RxJavaPlugins.reset();
    }

    /**
     * Two cameras with default characteristics, ids 0 and 1; the tests see id 1 previewed under
     * the front label and id 0 under the back label.
     */
    private void addCameras() {
        CameraManager cameraManager = app.getSystemService(CameraManager.class);
        shadowOf(cameraManager).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        shadowOf(cameraManager).addCamera("1", ShadowCameraCharacteristics.newCameraCharacteristics());
    }

    /** Starts the check as a room does before entering, and lets the display hand the preview its surface. */
    private void startCheck() {
        // getNextStartedActivity takes the intent that start() queued, so later reads of started
        // activities do not see it again.
        DeviceTestingActivity.start(app, () -> checked = true);
        controller = Robolectric.buildActivity(DeviceTestingActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        shownAt = SystemClock.uptimeMillis();
        activity = controller.get();
        idle();
        TextureView preview = view(R.id.bjy_base_fragment_device_testing_camera_preview);
        // The listener is called by hand because no display makes the surface available; the size
        // 640 by 480 is passed as it stands.
        SurfaceTexture surface = new SurfaceTexture(0);
        preview.setSurfaceTexture(surface);
        preview.getSurfaceTextureListener().onSurfaceTextureAvailable(surface, 640, 480);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    private void click(int id) {
        view(id).performClick();
        idle();
    }

    private DeviceTestingViewModel viewModel() {
        // Obtained at activity scope, so the test reads the view model the activity owns.
        return new ViewModelProvider(activity).get(DeviceTestingViewModel.class);
    }

    private DialogFragment dialog() {
        // The confirmation dialog is a DialogFragment added under the tag "camera", and this
        // returns null while none is shown.
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("camera");
    }

    private String dialogText(int id) {
        return ((TextView) dialog().requireView().findViewById(id)).getText().toString();
    }

    /**
     * Checks the recorded result (null while unanswered) and the current step, and that the
     * activity is finishing exactly when the step has moved on to TestSpeaker.
     */
    private void assertAnswered(Boolean cameraResult, TestStep step) {
        assertEquals(cameraResult, viewModel().getCameraResult().getValue());
        assertEquals(step, viewModel().getTestStep().getValue());
        assertEquals(step == TestStep.TestSpeaker, activity.isFinishing());
    }

    @Test
    public void checkPreviewsTheFrontCameraAsksAfterTwoSecondsAndYesEndsIt() {
        addCameras();
        startCheck();
        assertEquals("1", PreviewSession.previewing);
        assertEquals(View.INVISIBLE, view(R.id.bjy_base_fragment_device_testing_camera_positive_btn).getVisibility());
        // Worked timing: if setup took 30 ms, shownAt + 1900 minus now is 1870 ms of idling, which
        // reaches 1900 ms after the step appeared, and the question is still hidden. The next idle
        // reaches 2000 ms and shows it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(shownAt + 1900 - SystemClock.uptimeMillis()));
        assertEquals(View.INVISIBLE, view(R.id.bjy_base_fragment_device_testing_camera_description_tv).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(shownAt + 2000 - SystemClock.uptimeMillis()));
        assertEquals(View.VISIBLE, view(R.id.bjy_base_fragment_device_testing_camera_description_tv).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.bjy_base_fragment_device_testing_camera_negative_btn).getVisibility());

        // Yes records true and moves to the speaker step, which finishes the activity. Only
        // destroying the activity both closes the preview session and sets checked.
        click(R.id.bjy_base_fragment_device_testing_camera_positive_btn);
        assertAnswered(true, TestStep.TestSpeaker);
        assertFalse(checked);
        controller.pause().stop().destroy();
        assertNull(PreviewSession.previewing);
        assertTrue(checked);
    }

    @Test
    public void dropDownOffersTheBackCameraAndKeepsItAndTheQuestionAcrossPause() {
        addCameras();
        startCheck();
        TextView current = view(R.id.bjy_base_fragment_device_testing_camera_current);
        TextView another = view(R.id.bjy_base_fragment_device_testing_camera_another);
        assertEquals(app.getString(R.string.bjy_base_device_testing_camera_front), current.getText().toString());
        // Tapping the current camera opens the other choice; picking it moves the preview to id 0
        // and swaps the two labels.
        click(R.id.bjy_base_fragment_device_testing_camera_current);
        assertEquals(View.VISIBLE, another.getVisibility());
        assertEquals(app.getString(R.string.bjy_base_device_testing_camera_back), another.getText().toString());

        click(R.id.bjy_base_fragment_device_testing_camera_another);
        assertEquals("0", PreviewSession.previewing);
        assertEquals(View.GONE, another.getVisibility());
        assertEquals(app.getString(R.string.bjy_base_device_testing_camera_back), current.getText().toString());
        assertEquals(app.getString(R.string.bjy_base_device_testing_camera_front), another.getText().toString());

        // Paused before the question appears: it still appears after the two seconds.
        assertEquals(View.INVISIBLE, view(R.id.bjy_base_fragment_device_testing_camera_positive_btn).getVisibility());
        // Pause closes the session and resume reopens it on the back camera. The wait is still
        // measured from shownAt, so the pause does not restart the two seconds.
        controller.pause();
        assertNull(PreviewSession.previewing);
        controller.resume();
        idle();
        assertEquals("0", PreviewSession.previewing);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(shownAt + 2000 - SystemClock.uptimeMillis()));
        assertEquals(View.VISIBLE, view(R.id.bjy_base_fragment_device_testing_camera_positive_btn).getVisibility());
    }

    @Test
    public void noIsConfirmedInTheDialogBeforeFailureIsRecorded() {
        addCameras();
        startCheck();
        // No opens a confirmation dialog instead of recording failure at once.
        click(R.id.bjy_base_fragment_device_testing_camera_negative_btn);
        assertEquals(app.getString(R.string.bjy_base_device_testing_camera_no_look_as_question), dialogText(R.id.bjy_base_device_testing_dialog_title_tv));
        assertEquals(app.getString(R.string.bjy_base_device_testing_camera_confirm_question), dialogText(R.id.bjy_base_device_testing_dialog_content_tv));
        assertEquals(app.getString(R.string.bjy_base_device_testing_camera_can_look), dialogText(R.id.bjy_base_device_testing_dialog_positive_btn));
        assertEquals(app.getString(R.string.bjy_base_device_testing_camera_no_look), dialogText(R.id.bjy_base_device_testing_dialog_negative_btn));

        // "I can see it" and a tap beside the dialog both close it and keep the camera step.
        dialog().requireView().findViewById(R.id.bjy_base_device_testing_dialog_positive_btn).performClick();
        idle();
        assertNull(dialog());
        click(R.id.bjy_base_fragment_device_testing_camera_negative_btn);
        dialog().requireView().findViewById(R.id.bjy_base_device_testing_dialog_background).performClick();
        idle();
        assertNull(dialog());
        // Neither way out recorded a result, so it stays null and the step is still the camera.
        assertAnswered(null, TestStep.TestCamera);

        click(R.id.bjy_base_fragment_device_testing_camera_negative_btn);
        // Only the dialog's negative button records false and moves on to the speaker.
        dialog().requireView().findViewById(R.id.bjy_base_device_testing_dialog_negative_btn).performClick();
        idle();
        assertNull(dialog());
        assertAnswered(false, TestStep.TestSpeaker);
    }

    @Test
    public void withoutACameraNoRecordsFailureAtOnce() {
        // No cameras are added here, so nothing is previewed.
        startCheck();
        assertNull(PreviewSession.previewing);
        assertEquals(View.VISIBLE, view(R.id.bjy_base_fragment_device_testing_camera_not_connect).getVisibility());
        TextView description = view(R.id.bjy_base_fragment_device_testing_camera_description_tv);
        assertEquals(View.VISIBLE, description.getVisibility());
        assertEquals(app.getString(R.string.bjy_base_device_testing_camera_not_found), description.getText().toString());
        // Without a camera, yes and the camera picker are disabled, and the description says none
        // was found.
        assertFalse(view(R.id.bjy_base_fragment_device_testing_camera_positive_btn).isEnabled());
        assertFalse(view(R.id.bjy_base_fragment_device_testing_camera_current).isEnabled());

        // No then skips the dialog and records failure straight away.
        click(R.id.bjy_base_fragment_device_testing_camera_negative_btn);
        assertNull(dialog());
        assertAnswered(false, TestStep.TestSpeaker);
    }

    @Test
    public void aCameraLostDuringThePreviewShowsTheFailure() {
        addCameras();
        startCheck();
        // triggerDisconnect drops the open camera: the preview stops and the not-connected view
        // shows, but no result is recorded.
        shadowOf(app.getSystemService(CameraManager.class)).triggerDisconnect();
        idle();
        assertNull(PreviewSession.previewing);
        assertEquals(View.VISIBLE, view(R.id.bjy_base_fragment_device_testing_camera_not_connect).getVisibility());
        assertAnswered(null, TestStep.TestCamera);
    }
}
