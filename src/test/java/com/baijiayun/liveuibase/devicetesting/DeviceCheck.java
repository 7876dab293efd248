/*
 * Helper that lets an entry get past the device-check screen: idle() runs the main looper, builds
 * and closes every DeviceTestingActivity the app has started, then runs the looper again.
 */
package com.baijiayun.liveuibase.devicetesting;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

/**
 * Plays the user through the device check that a room starts before entering: each check screen
 * that was started opens and is left, which lets the entry go on.
 */
public final class DeviceCheck {
    private DeviceCheck() {
    }

    /** Runs the main looper, passes the checks it started, then runs it again, as an entry needs. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        pass();
        // The second idle runs the work that leaving the checks put on the queue.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The next intent is peeked before it is taken, so an intent for any other activity stays
     * queued for the test to read. Each check screen is set up, finished and then taken through
     * pause, stop and destroy.
     */
    private static void pass() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent next;
        while ((next = app.peekNextStartedActivity()) != null && next.getComponent() != null
                && DeviceTestingActivity.class.getName().equals(next.getComponent().getClassName())) {
            app.getNextStartedActivity();
            ActivityController<DeviceTestingActivity> check = Robolectric.buildActivity(DeviceTestingActivity.class, next).setup();
            check.get().finish();
            check.pause().stop().destroy();
        }
    }
}
