/*
 * Drives BJYVideoView with a player built by VideoPlayerFactory on a Robolectric activity. Videos
 * are published to VideoServer by id and token, and time passes only when the main looper is
 * idled. setUp attaches the view, binds the player and reports a Wi-Fi network; a test that needs
 * mobile data switches the network before setting up a video. The tests follow playback statuses
 * and per-second ticks, the wait for a play request on mobile data, and the controller's
 * definition and rate menus, whose placement depends on an 800 by 480 layout.
 */
package com.baijiayun.videoplayer.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.constant.VideoDefinition;
import com.baijiayun.videoplayer.IBJYVideoPlayer;
import com.baijiayun.videoplayer.VideoPlayerFactory;
import com.baijiayun.videoplayer.VideoServer;
import com.baijiayun.videoplayer.player.PlayerStatus;
import com.baijiayun.videoplayer.ui.R;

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

    private AppCompatActivity activity;
    private BJYVideoView view;
    private IBJYVideoPlayer player;

    @Before
    public void setUp() {
        // setup() runs the activity lifecycle, so the view is attached to a resumed window.
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        view = new BJYVideoView(activity);
        activity.setContentView(view);
        player = new VideoPlayerFactory.Builder().setContext(activity).build();
        view.initPlayer(player);
        // Wi-Fi is the default here; the mobile case in onMobileNetworkSetupWaitsForThePlayRequest
        // shows that setup then holds off loading.
        network(ConnectivityManager.TYPE_WIFI);
    }

    private void network(int type) {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The shadow's active network replaces what the manager reports, so the view's network
        // check reads this type.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private static void idle(int seconds) {
        // Runs the main looper's tasks as if this many seconds had passed; this is what moves
        // playback forward in these tests.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private void layout() {
        // Menu placement and touch hits need real bounds, and performClick does not lay the view
        // out. The tests call this again after opening a menu so its new visibility and margins
        // take effect.
        view.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 800, 480);
    }

    @Test
    public void playsVideoSetUpByIdAndTokenThroughItsStatusesToCompletion() {
        // Video 7 with token "tk" is 3 seconds long and published in HD only.
        VideoServer.publish(7, "tk", 3, VideoDefinition.HD);
        List<PlayerStatus> statuses = new ArrayList<>();
        player.addOnPlayerStatusChangeListener(statuses::add);
        List<Integer> ticks = new ArrayList<>();
        // One tick per played second, so a 3 s video yields 1, 2, 3.
        view.getObservablePlayingTime().subscribe(ticks::add);

        view.setupOnlineVideoWithId(7, "tk");
        view.requestPlayAction();
        idle(2);
        // the controller shows the time (-99019) and the loaded part (-99012) that the view sends it
        assertEquals("00:01/00:03", ((TextView) view.findViewById(R.id.controller_time_tv)).getText().toString());
        ProgressBar progress = view.findViewById(R.id.controller_progress);
        // One second of three shows as 33 for both the played and the loaded part of the bar.
        assertEquals(Arrays.asList(33, 33), Arrays.asList(progress.getProgress(), progress.getSecondaryProgress()));
        // Two more seconds carry playback past the 3 s end.
        idle(2);

        // These are the statuses exactly as the listener received them, with nothing in between.
        assertEquals(Arrays.asList(PlayerStatus.STATE_INITIALIZED, PlayerStatus.STATE_PREPARED, PlayerStatus.STATE_STARTED,
                PlayerStatus.STATE_PLAYBACK_COMPLETED), statuses);
        assertEquals(Arrays.asList(1, 2, 3), ticks);
        // The view's own videoStatus tracks the player's final status.
        assertEquals(PlayerStatus.STATE_PLAYBACK_COMPLETED, view.videoStatus);
    }

    @Test
    public void onMobileNetworkSetupWaitsForThePlayRequest() {
        VideoServer.publish(8, "tk", 3, VideoDefinition.HD);
        network(ConnectivityManager.TYPE_MOBILE);

        view.setupOnlineVideoWithId(8, "tk");
        // On mobile data, setup does not load the video, so the player has no video info yet.
        assertNull(player.getVideoInfo());

        // The play request loads video 8 at once; without idling the looper the view stops at
        // PREPARED.
        view.requestPlayAction();
        assertEquals(8, player.getVideoInfo().getVideoId());
        assertEquals(PlayerStatus.STATE_PREPARED, view.videoStatus);
    }

    @Test
    public void theControllerOpensTheMenusOverItsButtonsAndAPickReachesThePlayer() {
        // Video 10 is published in three definitions, and the menu lists them in this order.
        VideoServer.publish(10, "tk", 30, VideoDefinition._720P, VideoDefinition.SD, VideoDefinition.Audio);
        view.setupOnlineVideoWithId(10, "tk");
        // on INITIALIZED the menu reports the current definition to the controller's button
        TextView definition = view.findViewById(R.id.controller_definition_tv);
        TextView rate = view.findViewById(R.id.controller_rate_tv);
        assertEquals("720P", definition.getText().toString());

        FrameLayout menu = view.findViewById(R.id.bjplayer_rv_fl);
        RecyclerView list = view.findViewById(R.id.rv_bjplayer);
        // Laid out before the click so the button has bounds to anchor the menu, and again after
        // so the opened menu's margins apply.
        layout();
        definition.performClick();
        layout();
        assertEquals(View.VISIBLE, menu.getVisibility());
        // the list opens upward from the bar, starting one bar height before the button's middle (672 + 60 / 2)
        int bar = (int) activity.getResources().getDimension(R.dimen.controller_component_bar_height);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) menu.getLayoutParams();
        assertEquals(Arrays.asList(bar, 702 - bar), Arrays.asList(params.bottomMargin, params.getMarginStart()));
        // The rows follow the publish order; the first row, the current definition, is tinted
        // live_blue.
        assertEquals(Arrays.asList("720P", "标清", "音频"), rows(list));
        assertEquals(activity.getColor(R.color.live_blue), ((TextView) list.getChildAt(0)).getCurrentTextColor());

        // Row 2 is the audio definition; picking it switches the player and hides the menu.
        list.getChildAt(2).performClick();
        assertEquals(VideoDefinition.Audio, player.getVideoInfo().getDefinition());
        assertEquals(View.GONE, menu.getVisibility());
        // the audio-only definition shows the cover in place of the picture
        ImageView cover = (ImageView) view.getChildAt(view.indexOfChild(view.componentContainer) - 1);
        assertEquals(View.VISIBLE, cover.getVisibility());

        rate.performClick();
        layout();
        // The rate menu reuses the same list and shows six speeds.
        assertEquals(Arrays.asList("0.75", "1.0", "1.25", "1.5", "1.75", "2.0"), rows(list));
        // Row 4 is "1.75", and the button then shows that value.
        list.getChildAt(4).performClick();
        assertEquals("1.75", rate.getText().toString());
        rate.performClick();
        layout();
        // Row 1 is "1.0".
        list.getChildAt(1).performClick();
        // back at normal speed the button reads 倍速
        assertEquals(1f, player.getPlayRate(), 0f);
        assertEquals("倍速", rate.getText().toString());

        // a tap on the video closes an open menu
        rate.performClick();
        long now = SystemClock.uptimeMillis();
        // A down and an up at one point, 10 ms apart, make a tap on the component container.
        view.componentContainer.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 700, 20, 0));
        view.componentContainer.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 700, 20, 0));
        assertEquals(View.GONE, menu.getVisibility());
    }

    /**
     * Reads only the rows currently attached as children, so it relies on the layout() calls
     * having bound every row.
     */
    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(((TextView) list.getChildAt(i)).getText().toString());
        return rows;
    }
}
