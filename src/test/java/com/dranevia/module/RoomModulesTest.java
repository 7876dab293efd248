/*
 * Exercises BjyModule and BjySdkModule through JsPlayer against a plain host activity, checking
 * which room activity each call starts and with what extras. Calls without a room id enter by join
 * code and tell the user. Empty JSON, or a player without a current activity, starts nothing. The
 * room tests build the started activity themselves, drive its back button, dialog or finish, and
 * check that the exit callback is answered once and only for the room it was given to. The live
 * show test checks that a share click reaches JS as an event.
 */
package com.dranevia.module;

import static com.dranevia.example.JsExample.ANN;
import static com.dranevia.example.JsExample.bo;
import static com.dranevia.example.JsExample.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baijiayun.groupclassui.global.GroupClassActivity;
import com.baijiayun.groupclassui.global.GroupClassActivityTest;
import com.baijiayun.live.ui.LiveRoomTripleActivity;
import com.baijiayun.livebase.models.LPJoinCodeEnterRoomModel;
import com.baijiayun.liveshow.ui.LiveShowActivity;
import com.baijiayun.liveuibase.devicetesting.DeviceCheck;
import com.dranevia.JsPlayer;
import com.dranevia.JsPlayer.JsCallback;
import com.dranevia.R;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReadableMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RoomModulesTest {
    /**
     * JUnit makes a new instance for every test, so each test gets its own host activity and
     * module pair sharing that one JsPlayer.
     */
    private final Activity rn = Robolectric.buildActivity(Activity.class).setup().get();
    private final JsPlayer js = new JsPlayer(rn);
    private final BjyModule liveModule = js.module(BjyModule.class);
    private final BjySdkModule sdkModule = js.module(BjySdkModule.class);

    /**
     * Reads the join-code model from the last intent started from rn for className and returns
     * join code and user name joined by a slash, e.g. "c1/Ann".
     */
    private String joinCode(String className, String key) {
        LPJoinCodeEnterRoomModel model = (LPJoinCodeEnterRoomModel) started(rn, className).getSerializableExtra(key);
        return model.joinCode + "/" + model.userName;
    }

    @Test
    public void withoutARoomIdTheJoinCodeEntersAndTheUserIsTold() {
        liveModule.playOTOLive("{\"code\":\"c1\",\"userName\":\"Ann\"}", new JsCallback());
        // The JSON has no room id, so the small-group room opens by join code, and once the looper
        // runs a toast says the room number is missing.
        assertEquals("c1/Ann", joinCode(BjyModule.SMALL_GROUP_CLASS_ACTIVITY, "code"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("没有房间号", ShadowToast.getTextOfLatestToast());

        sdkModule.smallClass(JavaOnlyMap.of("code", "c2", "name", "Bo"));
        assertEquals("c2/Bo", joinCode(BjyModule.SMALL_GROUP_CLASS_ACTIVITY, "code"));
        // smallClass takes the same join-code route and shows a second toast.
        assertEquals(2, ShadowToast.shownToastCount());

        // A roomId of 0.0 counts as no room id, so live also enters by join code, here into the
        // triple live room.
        sdkModule.live(JavaOnlyMap.of("roomId", 0.0, "code", "c3", "name", "Cy"));
        assertEquals("c3/Cy", joinCode(BjyModule.LIVE_TRIPLE_ACTIVITY, "code"));
    }

    @Test
    public void anEmptyStringOrNoCurrentActivityStartsNothing() {
        JsPlayer noActivity = new JsPlayer(null);
        for (JsPlayer player : Arrays.asList(js, noActivity)) {
            BjyModule live = player.module(BjyModule.class);
            // js gets an empty string while noActivity gets a valid room JSON, so each player
            // isolates one missing input.
            String json = player == js ? "" : String.format(ANN, 620);
            live.playOTOLive(json, new JsCallback());
            live.playBJSellLive(json, new JsCallback());
            live.playScRoomLive(json, new JsCallback());
            live.playBackRoom(json, new JsCallback());
            live.playFullScreenVideo(json, new JsCallback());
        }
        BjySdkModule sdk = noActivity.module(BjySdkModule.class);
        sdk.live(bo(621));
        sdk.playBack(bo(621));
        sdk.videoPlay(bo(621));
        sdk.liveShow(bo(621));
        sdk.smallClass(bo(621));
        shadowOf(Looper.getMainLooper()).idle();
        // After the looper is idled nothing has been started from rn, the only host with a current
        // activity.
        assertNull(shadowOf(rn).getNextStartedActivity());
    }

    @Test
    public void playScRoomLiveAsksBeforeLeavingAndAnswersExitOnce() {
        liveModule.initSdkDomain("https://localhost");
        JsCallback exit = new JsCallback();
        // The exit callback is handed to the room started for room 630.
        liveModule.playScRoomLive(String.format(ANN, 630), exit);
        ActivityController<LiveRoomTripleActivity> room =
                Robolectric.buildActivity(LiveRoomTripleActivity.class, started(rn, BjyModule.LIVE_TRIPLE_ACTIVITY)).setup();

        // Back asks for confirmation in a dialog; the negative button closes it and the room keeps
        // running.
        room.get().onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定要退出直播间吗？", ((TextView) dialog.findViewById(R.id.md_dialog_content)).getText().toString());
        dialog.findViewById(R.id.md_dialog_negative).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(room.get().isFinishing());

        room.get().onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.md_dialog_positive).performClick();
        // Confirming finishes the room and returns the host to portrait; the single exit answer is
        // checked once the room is destroyed.
        assertTrue(room.get().isFinishing());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, rn.getRequestedOrientation());
        room.pause().stop().destroy();
        assertEquals(Arrays.asList("exit"), exit.only());

        // a later room's finish has no callback left to answer
        sdkModule.live(bo(631));
        ActivityController<LiveRoomTripleActivity> next =
                Robolectric.buildActivity(LiveRoomTripleActivity.class, started(rn, BjyModule.LIVE_TRIPLE_ACTIVITY)).setup();
        next.get().finish();
        next.pause().stop().destroy();
        // Room 631 was opened through BjySdkModule with no callback, so its finish leaves exit
        // with its one earlier answer.
        assertEquals(1, exit.answers.size());
    }

    @Test
    @Config(shadows = GroupClassActivityTest.ShadowMMKV.class)
    public void theSmallGroupRoomOfPlayOTOLiveAnswersExitWhenItFinishes() {
        liveModule.initSdkDomain("https://localhost");
        JsCallback exit = new JsCallback();
        liveModule.playOTOLive(String.format(ANN, 650), exit);
        ActivityController<GroupClassActivity> room =
                Robolectric.buildActivity(GroupClassActivity.class, started(rn, BjyModule.SMALL_GROUP_CLASS_ACTIVITY)).setup();
        // The live room is read after DeviceCheck.idle(), and its room info holds the id 650 given
        // in the JSON.
        DeviceCheck.idle();
        assertEquals(650, room.get().getLiveRoom().getRoomInfo().roomId);

        // Finishing and destroying the room answers exit here, with no back press or dialog
        // involved.
        room.get().finish();
        room.pause().stop().destroy();
        assertEquals(Arrays.asList("exit"), exit.only());
    }

    @Test
    public void aShareClickInTheLiveShowRoomReachesJsAndBackLeavesItAndALaterLiveRoom() {
        sdkModule.liveShow(bo(640));
        LiveShowActivity show = Robolectric.buildActivity(LiveShowActivity.class, started(rn, LiveShowActivity.class.getName())).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) show.findViewById(android.R.id.content)).getChildAt(0);
        // Two clicks in the show's content, first on child 0 and then on child 1 of child 1,
        // produce one share event.
        root.getChildAt(0).performClick();
        ((ViewGroup) root.getChildAt(1)).getChildAt(1).performClick();

        List<Object> shares = js.events("LIVE_SHOW_SHARE_COURSE");
        assertEquals(1, shares.size());
        ReadableMap share = (ReadableMap) shares.get(0);
        // The share event is a map carrying courseId 8 and shareType 1.
        assertEquals(8, share.getInt("courseId"));
        assertEquals(1, share.getInt("shareType"));

        show.onBackPressed();
        assertTrue(show.isFinishing());
        // After the show closes on back, a live room opened by BjySdkModule also finishes directly
        // on back, without the confirmation dialog the playScRoomLive room shows.
        sdkModule.live(bo(641));
        LiveRoomTripleActivity live = Robolectric.buildActivity(LiveRoomTripleActivity.class, started(rn, BjyModule.LIVE_TRIPLE_ACTIVITY)).setup().get();
        live.onBackPressed();
        assertTrue(live.isFinishing());
    }
}
