/*
 * Drives a playback room end to end on the Robolectric main looper. A recording is published on
 * VideoServer, then PBRoomUI or BjyModule.playBackRoom starts PBRoomActivity, and the test builds
 * that activity from the started intent. The first test reads the room's player from the private
 * bjyVideoPlayer field of PBRoomActivity's superclass and records its playing-time ticks. The
 * second test calls playBackRoom twice from a separate thread. It checks that each callback gets
 * exactly one answer, holding its own room's length.
 */
package com.dranevia.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.baijiayun.constant.VideoDefinition;
import com.baijiayun.videoplayer.IBJYVideoPlayer;
import com.baijiayun.videoplayer.VideoServer;
import com.baijiayun.videoplayer.ui.PBRoomUI;
import com.baijiayun.videoplayer.ui.activity.PBRoomActivity;
import com.baijiayun.videoplayer.ui.bean.VideoPlayerConfig;
import com.baijiayun.videoplayer.ui.widget.BJYVideoView;
import com.dranevia.JsPlayer;
import com.dranevia.JsPlayer.JsCallback;
import com.dranevia.example.JsExample;
import com.facebook.react.bridge.ReadableMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayBackRoomTest {

    @Test
    public void theRoomPlaysItsRecordingWithThePlayerFoundOnItsSuperclass() throws Exception {
        // Publishes recording 21 under the token room-token, 2 seconds long in HD; the room id and
        // token passed to enterPBRoom must match these for the room to play it.
        VideoServer.publish(21, "room-token", 2, VideoDefinition.HD);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> errors = new ArrayList<>();
        // The error listener only records messages, so an empty list at the end means none was
        // reported.
        PBRoomUI.enterPBRoom(host, "21", "room-token", "-1", new VideoPlayerConfig(), errors::add);
        Intent started = shadowOf(host).getNextStartedActivity();
        // The room is built from the intent enterPBRoom started on the host, so it receives
        // exactly the extras that call put.
        PBRoomActivity room = Robolectric.buildActivity(PBRoomActivity.class, started).setup().get();

        // looked up as BjyModule does: the private field on PBRoomActivity's superclass
        Field field = PBRoomActivity.class.getSuperclass().getDeclaredField("bjyVideoPlayer");
        field.setAccessible(true);
        IBJYVideoPlayer player = (IBJYVideoPlayer) field.get(room);
        List<Integer> ticks = new ArrayList<>();
        // Each tick is packed as current * 100 + duration. For the 2-second recording, the ticks
        // at 1 s and 2 s give 102 and 202, and no further tick comes within the 3 seconds idled.
        player.addOnPlayingTimeChangeListener((current, duration) -> ticks.add(current * 100 + duration));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertTrue(errors.isEmpty());
        assertEquals(Arrays.asList(102, 202), ticks);
        // The content root's first child is the BJYVideoView the player draws into.
        ViewGroup root = (ViewGroup) ((ViewGroup) room.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(root.getChildAt(0) instanceof BJYVideoView);
    }

    @Test
    public void twoCallsFromAnAppCompatHostOnAModuleThreadEachAnswerOnceForTheirOwnRoom() throws Exception {
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        // The host here is an AppCompatActivity rather than the plain Activity above, and the
        // module comes from a JsPlayer wrapped around it.
        BjyModule live = new JsPlayer(host.get()).module(BjyModule.class);
        List<JsCallback> done = Arrays.asList(new JsCallback(), new JsCallback());
        for (int i = 0; i < 2; i++) {
            VideoServer.publish(640 + i, "tk", 2 + i, VideoDefinition.HD);
            // The JSON carries the same number that was just published, so the answer can be
            // matched to this room's length of 2 + i seconds.
            String json = String.format(JsExample.ANN, 640 + i);
            JsCallback callback = done.get(i);
            // JS calls reach modules on RN's module thread
            Thread moduleThread = new Thread(() -> live.playBackRoom(json, callback));
            moduleThread.start();
            Intent intent = null;
            // Polls the host for the started intent while the module thread runs; the loop also
            // stops if the thread ends before an intent appears.
            while (intent == null && moduleThread.isAlive()) {
                intent = shadowOf(host.get()).getNextStartedActivity();
            }
            if (i == 0) {
                // as in JsExample: the room covers the host, which Robolectric's records don't follow
                host.pause();
                // Marks the host's ActivityThread client record as paused by reflection, found
                // through the host's mToken; only the first pass does this, since the host stays
                // paused for the second room.
                Object record = ActivityThread.currentActivityThread().getActivityClient(ReflectionHelpers.getField(host.get(), "mToken"));
                ReflectionHelpers.setField(record, "paused", true);
            }
            ActivityController<PBRoomActivity> room = Robolectric.buildActivity(PBRoomActivity.class, intent).setup();
            // Joining after the room is set up and idling 4 seconds lets a recording of up to 3
            // seconds play through before the room is closed.
            moduleThread.join();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

            // The answer is read only after the room is finished, paused, stopped and destroyed.
            room.get().finish();
            room.pause().stop().destroy();
            // the answer carries this room's length
            assertEquals(2 + i, ((ReadableMap) callback.only().get(1)).getInt("total_time"));
        }
        // the second room's close did not answer the first call again
        done.get(0).only();
    }
}
