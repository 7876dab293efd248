/*
 * End-to-end checks of the app's native modules, called the way JS would call them. A plain
 * Activity stands in as the RN activity, and JsPlayer supplies BjyModule and BjySdkModule from the
 * app's package. Each launch is taken from that activity's shadow and checked by class and extras.
 * Some rooms are then built from their intent, to see them enter the loopback room or play a
 * published video. The playback test runs playBackRoom on its own thread and checks both the
 * playBackProgress events and the final callback.
 */
package com.dranevia.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.content.Intent;
import android.os.Looper;

import com.baijiayun.constant.VideoDefinition;
import com.baijiayun.live.ui.LiveRoomTripleActivity;
import com.baijiayun.livebase.context.LPConstants.LPUserType;
import com.baijiayun.livebase.models.LPSignEnterRoomModel;
import com.baijiayun.livecore.context.LoopbackRoom;
import com.baijiayun.liveshow.ui.LiveShowActivity;
import com.baijiayun.videoplayer.IBJYVideoPlayer;
import com.baijiayun.videoplayer.VideoServer;
import com.baijiayun.videoplayer.ui.activity.PBRoomActivity;
import com.dranevia.JsPlayer;
import com.dranevia.JsPlayer.JsCallback;
import com.dranevia.module.BjyModule;
import com.dranevia.module.BjySdkModule;
import com.dranevia.module.VideoPlayWrapperActivity;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReadableMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/**
 * Plays the JS side as the app's JavaScript would: Robolectric builds the app (MainApplication), the
 * modules come from the app's package, and each room and player is opened through them; what they
 * start is launched as the system would. Run: mvn -B -o test -Dtest=JsExample
 */
@RunWith(RobolectricTestRunner.class)
public class JsExample {
    /**
     * JUnit makes a new instance for each test, so every test gets its own activity, bridge and
     * modules from these initializers.
     */
    private final ActivityController<Activity> rnActivity = Robolectric.buildActivity(Activity.class).setup();
    private final Activity rn = rnActivity.get();
    /**
     * Passing rn makes it the context's current activity; started() later reads the launches from
     * rn's shadow.
     */
    private final JsPlayer js = new JsPlayer(rn);
    private final BjyModule liveModule = js.module(BjyModule.class);
    private final BjySdkModule sdkModule = js.module(BjySdkModule.class);

    /**
     * The JSON form of the user, used by BjyModule calls, with %d standing for the room id;
     * userRole 1 comes out as Teacher in the checks below.
     */
    public static final String ANN = "{\"roomId\":\"%d\",\"userName\":\"Ann\",\"userNumber\":\"u1\",\"userAvatar\":\"a.png\","
            + "\"groupId\":2,\"userRole\":1,\"sign\":\"s1\",\"token\":\"tk\",\"courseId\":7,\"coursePeriodsId\":70}";

    /**
     * The map form of the user, used by BjySdkModule; numbers are doubles as they arrive from JS,
     * and with no role key this user comes out as Student.
     */
    public static JavaOnlyMap bo(double roomId) {
        return JavaOnlyMap.of("roomId", roomId, "name", "Bo", "userNum", "u2", "avatar", "b.png", "groupId", 3.0,
                "sign", "s2", "token", "tk", "courseId", 8.0);
    }

    /** The activity a module started: checks its class and returns its intent. */
    public static Intent started(Activity rn, String className) {
        // getNextStartedActivity pops the oldest launch not yet read, so successive calls check
        // launches in the order they happened.
        Intent intent = shadowOf(rn).getNextStartedActivity();
        assertEquals(className, intent.getComponent().getClassName());
        return intent;
    }

    static void assertUser(LPSignEnterRoomModel model, long roomId, String name, String number, String avatar,
                           int groupId, LPUserType role, String sign) {
        // Comparing lists makes one assertion report every differing field; roomId is compared as
        // a long and groupId as an int.
        assertEquals(Arrays.asList(roomId, name, number, avatar, groupId, role, sign), Arrays.asList(model.roomId,
                model.userName, model.userNumber, model.userAvatar, model.groupId, model.userType, model.sign));
    }

    @Test
    public void jsOpensEachRoomAndPlayer() {
        // The SDK domain is set before any room is opened.
        liveModule.initSdkDomain("https://localhost");

        // small-group class (its room, GroupClassActivity, is checked by the intent it gets)
        liveModule.playOTOLive(String.format(ANN, 601), new JsCallback());
        // The small-group room is checked only through its intent; it is never built.
        Intent group = started(rn, BjyModule.SMALL_GROUP_CLASS_ACTIVITY);
        assertUser((LPSignEnterRoomModel) group.getSerializableExtra("sign"), 601, "Ann", "u1", "a.png", 2, LPUserType.Teacher, "s1");
        sdkModule.smallClass(bo(602));
        group = started(rn, BjyModule.SMALL_GROUP_CLASS_ACTIVITY);
        assertUser((LPSignEnterRoomModel) group.getSerializableExtra("sign"), 602, "Bo", "u2", "b.png", 3, LPUserType.Student, "s2");

        // live room and live-show room: each is entered as its user
        liveModule.playScRoomLive(String.format(ANN, 603), new JsCallback());
        Intent live = started(rn, BjyModule.LIVE_TRIPLE_ACTIVITY);
        assertUser((LPSignEnterRoomModel) live.getSerializableExtra("sign"), 603, "Ann", "u1", "a.png", 2, LPUserType.Teacher, "s1");
        // Building the activity from its intent enters the room as that user, which the loop below
        // checks for rooms 603 to 606.
        Robolectric.buildActivity(LiveRoomTripleActivity.class, live).setup();
        sdkModule.live(bo(604));
        live = started(rn, BjyModule.LIVE_TRIPLE_ACTIVITY);
        assertUser((LPSignEnterRoomModel) live.getSerializableExtra("sign"), 604, "Bo", "u2", "b.png", 3, LPUserType.Student, "s2");
        Robolectric.buildActivity(LiveRoomTripleActivity.class, live).setup();
        liveModule.playBJSellLive(String.format(ANN, 605), new JsCallback());
        Robolectric.buildActivity(LiveShowActivity.class, started(rn, LiveShowActivity.class.getName())).setup();
        sdkModule.liveShow(bo(606));
        Robolectric.buildActivity(LiveShowActivity.class, started(rn, LiveShowActivity.class.getName())).setup();
        // Idling lets posted join work finish before the online users are checked.
        shadowOf(Looper.getMainLooper()).idle();
        for (int room = 603; room <= 606; room++) {
            // Odd rooms were entered with ANN and even rooms with bo: 605 gives "u1" and 606 gives
            // "u2".
            assertNotNull(LoopbackRoom.of(room).getOnlineUserByNumber(room % 2 == 1 ? "u1" : "u2"));
        }

        // playback room (playBackRoom: see playBackRoomReportsProgressAndItsEnd)
        sdkModule.playBack(bo(607));
        Intent playback = started(rn, BjyModule.PB_ROOM_ACTIVITY);
        // The roomId extra is the long 607, derived from the double 607.0.
        assertEquals(607L, playback.getLongExtra("roomId", 0));
        assertEquals("tk", playback.getStringExtra("token"));

        // full-screen video
        liveModule.playFullScreenVideo("{\"videoId\":\"608\",\"token\":\"tk\",\"userName\":\"Ann\",\"userNumber\":\"u1\",\"chapterId\":9}", new JsCallback());
        Intent video = started(rn, VideoPlayWrapperActivity.class.getName());
        // The JSON route gives an online video (isOffline false), carries userNumber as the userId
        // extra, and asks for landscape.
        assertEquals(Arrays.asList("tk", false, 608L, "Ann", "u1", true), Arrays.asList(video.getStringExtra("token"),
                video.getBooleanExtra("isOffline", true), video.getLongExtra("videoId", 0), video.getStringExtra("userName"),
                video.getStringExtra("userId"), video.getBooleanExtra("isLandscape", false)));
        assertNotNull(video.getSerializableExtra("videoPlayerConfig"));
        // The video is published before the activity is built, so the player finds video 608 when
        // it loads.
        VideoServer.publish(608, "tk", 30, VideoDefinition.HD);
        // bjyVideoPlayer is a private field of the activity, so it is read through
        // ReflectionHelpers.
        IBJYVideoPlayer player = ReflectionHelpers.getField(Robolectric.buildActivity(VideoPlayWrapperActivity.class, video).setup().get(), "bjyVideoPlayer");
        assertEquals(608L, player.getVideoInfo().getVideoId());
        assertTrue(player.isPlaying());
        sdkModule.videoPlay(JavaOnlyMap.of("roomId", 609.0, "name", "Bo", "userNum", "u2"));
        video = started(rn, VideoPlayWrapperActivity.class.getName());
        // Through the map route with no token, the token extra is null and isOffline is true.
        assertEquals(Arrays.asList(null, true, 609L, "Bo", "u2"), Arrays.asList(video.getStringExtra("token"),
                video.getBooleanExtra("isOffline", false), video.getLongExtra("videoId", 0),
                video.getStringExtra("userName"), video.getStringExtra("userId")));
        Robolectric.buildActivity(VideoPlayWrapperActivity.class, video).setup();
    }

    @Test
    public void playBackRoomReportsProgressAndItsEnd() throws Exception {
        VideoServer.publish(610, "tk", 2, VideoDefinition.HD);
        JsCallback done = new JsCallback();
        // JS calls reach modules on RN's module thread; playBackRoom waits there 2 s for the room.
        Thread moduleThread = new Thread(() -> liveModule.playBackRoom(String.format(ANN, 610), done));
        moduleThread.start();
        Intent intent = null;
        // Polls until the module thread has started the room, or has ended without doing so; in
        // that case intent stays null and the test fails.
        while (intent == null && moduleThread.isAlive()) {
            intent = shadowOf(rn).getNextStartedActivity();
        }
        assertEquals(610L, intent.getLongExtra("roomId", 0));
        assertEquals("tk", intent.getStringExtra("token"));
        // The room covers the RN activity; Robolectric's ActivityThread records don't follow pause().
        rnActivity.pause();
        Object record = ActivityThread.currentActivityThread().getActivityClient(ReflectionHelpers.getField(rn, "mToken"));
        // The record's paused flag is set directly, so the framework sees rn as paused when the
        // room activity starts.
        ReflectionHelpers.setField(record, "paused", true);
        // The room is built while playBackRoom is still waiting on its thread, so it can find the
        // room within its wait.
        ActivityController<PBRoomActivity> room = Robolectric.buildActivity(PBRoomActivity.class, intent).setup();
        // join waits until playBackRoom has returned.
        moduleThread.join();

        // Three seconds cover the whole 2 s video, which reports once per second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        List<Object> progress = js.events("playBackProgress");
        assertEquals(2, progress.size());
        // The fields are course_basis_id, course_periods_id, total_time, current_time and
        // last_time. 7 and 70 come from ANN's courseId and coursePeriodsId, 2 is the published
        // length, and current and last move from 1 to 2.
        assertEquals("7 70 2 1 1", progress(progress.get(0)));
        assertEquals("7 70 2 2 2", progress(progress.get(1)));

        room.get().finish();
        // Finishing the room and running it down to destroy makes playBackRoom answer: null first,
        // then the last progress map.
        room.pause().stop().destroy();
        // only() also checks that done was answered exactly once.
        assertEquals(null, done.only().get(0));
        assertEquals("7 70 2 2 2", progress(done.only().get(1)));
    }

    /**
     * Reads the two ids as strings and the three times as ints, joined by spaces.
     */
    static String progress(Object data) {
        ReadableMap map = (ReadableMap) data;
        return map.getString("course_basis_id") + " " + map.getString("course_periods_id") + " " + map.getInt("total_time")
                + " " + map.getInt("current_time") + " " + map.getInt("last_time");
    }
}
