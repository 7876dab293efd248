package com.baijiayun.videoplayer.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.constant.VideoDefinition;
import com.baijiayun.videoplayer.IBJYVideoPlayer;
import com.baijiayun.videoplayer.VideoPlayerFactory;
import com.baijiayun.videoplayer.VideoServer;
import com.baijiayun.videoplayer.player.PlayerStatus;
import com.baijiayun.videoplayer.ui.R;
import com.baijiayun.videoplayer.ui.component.BaseComponent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BJYVideoViewTest {

    /** Stands in for the components this build lacks (the controller): records what reaches it. */
    static class Recorder extends BaseComponent {
        final List<Integer> playerEvents = new ArrayList<>();
        final List<Integer> customEvents = new ArrayList<>();
        final List<Bundle> componentBundles = new ArrayList<>();
        Bundle lastError;

        Recorder(Context context, String key) {
            super(context);
            this.key = key;
        }

        @Override
        protected View onCreateComponentView(Context context) {
            return new View(context);
        }

        @Override
        protected void setKey() {
        }

        @Override
        public void onPlayerEvent(int eventCode, Bundle bundle) {
            playerEvents.add(eventCode);
        }

        @Override
        public void onCustomEvent(int eventCode, Bundle bundle) {
            customEvents.add(eventCode);
        }

        @Override
        public void onErrorEvent(int eventCode, Bundle bundle) {
            bundle.putInt("code", eventCode);
            lastError = bundle;
        }

        @Override
        public void onComponentEvent(int eventCode, Bundle bundle) {
            if (eventCode == -80024) componentBundles.add(bundle);
        }

        void send(int eventCode, Bundle bundle) {
            notifyComponentEvent(eventCode, bundle);
        }
    }

    private AppCompatActivity activity;
    private BJYVideoView view;
    private IBJYVideoPlayer player;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        view = new BJYVideoView(activity);
        activity.setContentView(view);
        player = new VideoPlayerFactory.Builder().setContext(activity).build();
        view.initPlayer(player);
        network(ConnectivityManager.TYPE_WIFI);
    }

    private void network(int type) {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private Recorder recorder(String key) {
        Recorder recorder = new Recorder(activity, key);
        view.componentContainer.addComponent(recorder);
        return recorder;
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private void layout() {
        view.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 800, 480);
    }

    @Test
    public void playsVideoSetUpByIdAndTokenThroughItsStatusesToCompletion() {
        VideoServer.publish(7, "tk", 3, VideoDefinition.HD);
        List<PlayerStatus> statuses = new ArrayList<>();
        player.addOnPlayerStatusChangeListener(statuses::add);
        List<Integer> ticks = new ArrayList<>();
        view.getObservablePlayingTime().subscribe(ticks::add);
        Recorder controller = recorder("controller_component");
        Recorder other = recorder("other_component");

        view.setupOnlineVideoWithId(7, "tk");
        view.requestPlayAction();
        idle(4);

        assertEquals(Arrays.asList(PlayerStatus.STATE_INITIALIZED, PlayerStatus.STATE_PREPARED, PlayerStatus.STATE_STARTED,
                PlayerStatus.STATE_PLAYBACK_COMPLETED), statuses);
        assertEquals(Arrays.asList(1, 2, 3), ticks);
        assertEquals(PlayerStatus.STATE_PLAYBACK_COMPLETED, view.videoStatus);
        // status and buffering go to every component; time (-99019) and loaded part (-99012) only to the controller
        assertEquals(Arrays.asList(-99031, -99031, -99031, -80010, -80011, -99019, -99012, -99019, -99012, -99019, -99012, -99031),
                controller.playerEvents);
        assertEquals(Arrays.asList(-99031, -99031, -99031, -80010, -80011, -99031), other.playerEvents);
    }

    @Test
    public void onMobileNetworkSetupWaitsForThePlayRequest() {
        VideoServer.publish(8, "tk", 3, VideoDefinition.HD);
        network(ConnectivityManager.TYPE_MOBILE);
        Recorder recorder = recorder("other_component");

        view.setupOnlineVideoWithId(8, "tk");
        assertNull(player.getVideoInfo());
        assertEquals(Arrays.asList(-80012), recorder.customEvents);

        view.requestPlayAction();
        assertEquals(8, player.getVideoInfo().getVideoId());
        assertEquals(PlayerStatus.STATE_PREPARED, view.videoStatus);
        assertEquals(Arrays.asList(-80012, -80017), recorder.customEvents);
    }

    @Test
    public void aRefusedSetupReachesTheComponentsAsAnErrorWithItsMessage() {
        VideoServer.publish(9, "tk", 3, VideoDefinition.HD);
        Recorder recorder = recorder("other_component");

        view.setupOnlineVideoWithId(9, "wrong");

        assertEquals(PlayerStatus.STATE_ERROR, view.videoStatus);
        assertEquals(VideoServer.ERROR_CODE_TOKEN, recorder.lastError.getInt("code"));
        assertTrue(recorder.lastError.getString("string_data").contains("token"));
    }

    @Test
    public void menuListsDefinitionsAndRatesAndAPickReachesThePlayer() {
        VideoServer.publish(10, "tk", 30, VideoDefinition._720P, VideoDefinition.SD, VideoDefinition.Audio);
        Recorder controller = recorder("controller_component");
        view.setupOnlineVideoWithId(10, "tk");
        // on INITIALIZED the menu reports the current definition
        assertEquals(0, controller.componentBundles.get(0).getInt("type"));
        assertEquals("720P", controller.componentBundles.get(0).getString("definition"));

        FrameLayout menu = view.findViewById(R.id.bjplayer_rv_fl);
        RecyclerView list = view.findViewById(R.id.rv_bjplayer);
        Bundle toggle = new Bundle();
        toggle.putInt("req_toggle_menu", -80026);
        toggle.putInt("controller_button_x", 300);
        toggle.putInt("controller_button_y", 50);
        controller.send(-80023, toggle);
        layout();
        assertEquals(View.VISIBLE, menu.getVisibility());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) menu.getLayoutParams();
        assertEquals(50, params.bottomMargin);
        assertEquals(300 - (int) activity.getResources().getDimension(R.dimen.controller_component_bar_height), params.getMarginStart());
        assertEquals(Arrays.asList("720P", "标清", "音频"), rows(list));
        assertEquals(activity.getColor(R.color.live_blue), ((TextView) list.getChildAt(0)).getCurrentTextColor());

        list.getChildAt(2).performClick();
        assertEquals(VideoDefinition.Audio, player.getVideoInfo().getDefinition());
        assertEquals("音频", controller.componentBundles.get(1).getString("definition"));
        assertEquals(View.GONE, menu.getVisibility());
        // the audio-only definition shows the cover in place of the picture
        ImageView cover = (ImageView) view.getChildAt(view.indexOfChild(view.componentContainer) - 1);
        assertEquals(View.VISIBLE, cover.getVisibility());

        toggle.putInt("req_toggle_menu", -80025);
        controller.send(-80023, toggle);
        layout();
        assertEquals(Arrays.asList("0.75", "1.0", "1.25", "1.5", "1.75", "2.0"), rows(list));
        list.getChildAt(3).performClick();
        assertEquals(1.5f, player.getPlayRate(), 0f);
        assertEquals(1, controller.componentBundles.get(2).getInt("type"));
        assertEquals("1.5", controller.componentBundles.get(2).getString("ratio"));

        // a tap on the video closes an open menu
        controller.send(-80023, toggle);
        long now = SystemClock.uptimeMillis();
        view.componentContainer.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 700, 20, 0));
        view.componentContainer.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 700, 20, 0));
        assertEquals(View.GONE, menu.getVisibility());
    }

    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(((TextView) list.getChildAt(i)).getText().toString());
        return rows;
    }
}
