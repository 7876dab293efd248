package com.dranevia.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.baijiayun.constant.VideoDefinition;
import com.baijiayun.videoplayer.IBJYVideoPlayer;
import com.baijiayun.videoplayer.VideoServer;
import com.baijiayun.videoplayer.ui.PBRoomUI;
import com.baijiayun.videoplayer.ui.activity.PBRoomActivity;
import com.baijiayun.videoplayer.ui.bean.VideoPlayerConfig;
import com.baijiayun.videoplayer.ui.widget.BJYVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayBackRoomTest {

    @Test
    public void theRoomPlaysItsRecordingWithThePlayerFoundOnItsSuperclass() throws Exception {
        VideoServer.publish(21, "room-token", 2, VideoDefinition.HD);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> errors = new ArrayList<>();
        PBRoomUI.enterPBRoom(host, "21", "room-token", "-1", new VideoPlayerConfig(), errors::add);
        Intent started = shadowOf(host).getNextStartedActivity();
        PBRoomActivity room = Robolectric.buildActivity(PBRoomActivity.class, started).setup().get();

        // looked up as BjyModule does: the private field on PBRoomActivity's superclass
        Field field = PBRoomActivity.class.getSuperclass().getDeclaredField("bjyVideoPlayer");
        field.setAccessible(true);
        IBJYVideoPlayer player = (IBJYVideoPlayer) field.get(room);
        List<Integer> ticks = new ArrayList<>();
        player.addOnPlayingTimeChangeListener((current, duration) -> ticks.add(current * 100 + duration));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertTrue(errors.isEmpty());
        assertEquals(Arrays.asList(102, 202), ticks);
        ViewGroup root = (ViewGroup) ((ViewGroup) room.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(root.getChildAt(0) instanceof BJYVideoView);
    }
}
