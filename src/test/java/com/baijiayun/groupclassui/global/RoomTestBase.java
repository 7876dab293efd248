/*
 * Gives the small-group room tests shared ways to enter and inspect a room. start enters through
 * InteractiveClassUI, takes the Intent that entry queued on the application and builds
 * GroupClassActivity from it. open does the same and then idles so the entry completes.
 * otherClient adds more users directly through LiveSDK with the no-op QUIET listener. event and
 * send read and push values on the activity router's subjects, and the dialog helpers act on the
 * newest AlertDialog that Robolectric recorded. Every entry uses the subclass's roomId, so all
 * users of one test meet in one room.
 */
package com.baijiayun.groupclassui.global;

import static com.baijiayun.liveuibase.devicetesting.DeviceCheck.idle;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;

import com.baijiayun.groupclassui.InteractiveClassUI;
import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.context.LPError;
import com.baijiayun.livebase.models.LPJoinCodeEnterRoomModel;
import com.baijiayun.livebase.models.LPSignEnterRoomModel;
import com.baijiayun.livecore.LiveSDK;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.listener.LPRoomStatusListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * What the small-group room tests share: a loopback room of the test's own, entered the way the app
 * does through InteractiveClassUI, and other clients in it as second devices would be.
 */
abstract class RoomTestBase {
    /**
     * The Robolectric application that every entry is made from; start reads the launched Intent
     * back from this same object's shadow.
     */
    final Application app = RuntimeEnvironment.getApplication();
    final long roomId;

    /** Each test class counts room ids in its own range, so no two tests share a room. */
    RoomTestBase(long roomId) {
        this.roomId = roomId;
    }

    /**
     * Sign-in entry for this class's room; the display name is the number with a name- prefix, so
     * number t1 gives name-t1 and tests can predict names from numbers.
     */
    LPSignEnterRoomModel sign(String number, LPConstants.LPUserType type) {
        return new LPSignEnterRoomModel(roomId, "name-" + number, number, null, 0, type, "sign");
    }

    /** Enters as the app does and builds the room screen, leaving its entry to the next idle. */
    GroupClassActivity start(Object model) {
        // Only sign and join-code models are handled; any other object falls to the else branch
        // and fails its cast with ClassCastException.
        if (model instanceof LPSignEnterRoomModel) InteractiveClassUI.enterRoom(app, (LPSignEnterRoomModel) model);
        else InteractiveClassUI.enterRoom(app, (LPJoinCodeEnterRoomModel) model);
        // Takes the next Intent queued on the application, so each start consumes the one its own
        // entry queued; setup() then drives the activity through create, start and resume with it.
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(GroupClassActivity.class, intent).setup().get();
    }

    /** Opens the room and lets the entry finish. */
    GroupClassActivity open(Object model) {
        GroupClassActivity activity = start(model);
        idle();
        return activity;
    }

    GroupClassActivity open(String number, LPConstants.LPUserType type) {
        return open(sign(number, type));
    }

    /** A listener for clients that no screen shows. */
    static final LPRoomStatusListener QUIET = new LPRoomStatusListener() {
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
    };

    LiveRoom otherClient(String number, LPConstants.LPUserType type) {
        // Enters with no screen at all; the idle afterwards lets the entry go through before the
        // caller uses the returned room.
        LiveRoom liveRoom = LiveSDK.enterRoom(app, sign(number, type), QUIET);
        idle();
        return liveRoom;
    }

    static Object event(GroupClassActivity activity, EventKey key) {
        // Reads the router subject's current value for the key, as a screen subscriber would see
        // it at this moment.
        return activity.getRouter().getSubjectByKey(key).getValue();
    }

    static void send(GroupClassActivity activity, EventKey key, Object value) {
        // Pushes the value as if part of the screen had emitted it, then idles so work the
        // subscribers queued runs before the test asserts.
        activity.getRouter().getSubjectByKey(key).onNext(value);
        idle();
    }

    static AlertDialog latestDialog() {
        // The newest dialog Robolectric recorded, whether or not it is still showing; the cast
        // holds only if that dialog is an android.app.AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void click(AlertDialog dialog, int button) {
        // button is a DialogInterface constant such as BUTTON_POSITIVE; the idle lets the click's
        // effects finish before the test reads state.
        dialog.getButton(button).performClick();
        idle();
    }

    static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }
}
