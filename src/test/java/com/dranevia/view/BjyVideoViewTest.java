/*
 * Robolectric tests that drive the React Native view manager registered as "BjyVideoView" the way
 * the bridge does. Each test creates an NjVideoView on a themed context, sends it commands and
 * property maps, and checks the player state, the activity's orientation and window flags,
 * registered receivers and windows, and the events recorded for JS. Every test starts from a fresh
 * activity with videos 41 and 42 published under token "tk"; 42 ends after two seconds of idling,
 * which the end test relies on. stop() sends destroyPlay whenever a view is left in the view
 * field, so tests that destroy the view themselves set that field to null.
 */
package com.dranevia.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.baijiayun.constant.VideoDefinition;
import com.baijiayun.download.DownloadModel;
import com.baijiayun.livebase.models.LPHorseLamp;
import com.baijiayun.videoplayer.VideoServer;
import com.baijiayun.videoplayer.event.BundlePool;
import com.baijiayun.videoplayer.ui.component.BaseComponent;
import com.dranevia.JsPlayer;
import com.dranevia.R;
import com.dranevia.event.BJYVideoPlayerEvent;
import com.dranevia.helper.AccountHelper;
import com.dranevia.helper.VideoPlayConfigHelper;
import com.dranevia.helper.sp.SharePrefsKey;
import com.dranevia.utils.SharedPrefsUtil;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ReactStylesDiffMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.nj.baijiayun.basic.rxbus.RxBus;
import com.nj.baijiayun.downloader.DownloadManager;
import com.nj.baijiayun.sdk_player.manager.BjyVideoPlayManager;
import com.nj.baijiayun.sdk_player.widget.NjVideoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BjyVideoViewTest {
    private Application app;
    private Activity activity;
    private JsPlayer js;
    /**
     * Picked by name in start() from the package's view managers; if none were named BjyVideoView
     * it would stay null and every test would fail on its first use.
     */
    private BjyVideoView manager;
    /**
     * The view most recently made by create() or by hand; stop() sends destroyPlay to it while it
     * is non-null.
     */
    private NjVideoView view;

    @Before
    public void start() {
        app = RuntimeEnvironment.getApplication();
        // setup() takes the activity through create, start and resume, so it has a window whose
        // orientation and flags the screen test can read.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        js = new JsPlayer(activity);
        for (ViewManager candidate : js.appPackage.createViewManagers(js.context)) {
            if (candidate.getName().equals("BjyVideoView")) manager = (BjyVideoView) candidate;
        }
        // Both videos are published again before every test; 41 never reaches its end within the
        // few seconds any test idles.
        VideoServer.publish(41, "tk", 30, VideoDefinition.HD);
        VideoServer.publish(42, "tk", 2, VideoDefinition.HD);
    }

    @After
    public void stop() {
        // Tests that already destroyed their view set it to null, so destroyPlay is not sent a
        // second time.
        if (view != null) command("destroyPlay");
        js.destroy();
    }

    /** RN makes the view on a themed context and lays it out at the size JS gives it. */
    private NjVideoView create() {
        // Tag 7 is the id directEvents filters on; the view gets no initial props, state or
        // responder handler, so it starts with its defaults.
        view = manager.createView(7, new ThemedReactContext(js.context, activity), null, null, null);
        // Without this exact 640 by 360 measure and layout the view would keep a size of zero; the
        // marquee test covers that case on purpose by skipping create().
        view.measure(View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 640, 360);
        return view;
    }

    private void command(String name, Object... args) {
        // args is null only when a caller passes an explicit (Object[]) null, which sends a null
        // argument array; a call with no arguments, such as command("startPlay"), gets an empty
        // array instead.
        manager.receiveCommand(view, name, args == null ? null : JavaOnlyArray.of(args));
    }

    /**
     * Collects the int under key from each payload js.events returns for the name, keeping that
     * order, because the tests compare exact sequences.
     */
    private List<Integer> ints(String name, String key) {
        List<Integer> values = new ArrayList<>();
        for (Object data : js.events(name)) values.add(((ReadableMap) data).getInt(key));
        return values;
    }

    /**
     * Each recorded call starts with the method name, the view tag and the event name; only
     * receiveEvent calls for tag 7 count, which is how onPlayEnd and onToggleScreen are checked.
     */
    private int directEvents(String name) {
        int count = 0;
        for (Object[] call : js.jsCalls) {
            if (call[0].equals("receiveEvent") && call[1].equals(7) && call[2].equals(name)) count++;
        }
        return count;
    }

    /** The view under root with this content description (an icon), shown or not. */
    private static View withDescription(View root, String description) {
        // Depth-first with the root checked first, returning the first match in child order;
        // String.valueOf turns a missing description into "null", so such views never match a real
        // name.
        if (description.contentEquals(String.valueOf(root.getContentDescription()))) return root;
        if (!(root instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withDescription(((ViewGroup) root).getChildAt(i), description);
            if (found != null) return found;
        }
        return null;
    }

    private View floatingClose() {
        View close = null;
        // Searches every view the shadow window manager holds and keeps the first close icon; it
        // returns null once the floating window has been removed.
        for (View window : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            if (close == null) close = withDescription(window, "close");
        }
        return close;
    }

    private boolean screenReceiverRegistered() {
        // True while any receiver registered on the application accepts ACTION_SCREEN_OFF, which
        // is how the tests see the view's screen receiver come and go.
        return shadowOf(app).hasReceiverForIntent(new Intent(Intent.ACTION_SCREEN_OFF));
    }

    private static void idle(int seconds) {
        // Advances the main looper's clock by whole seconds and runs every task that falls due,
        // which is what moves playback forward in these tests.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void commandsReachThePlayerAndStatusesGoToJsAsCodes() {
        create();
        assertTrue(screenReceiverRegistered());
        // A null argument array must be ignored, leaving no video set up.
        command("setupOnlineVideoWithId", (Object[]) null);
        assertNull(view.getPlayer().getVideoInfo());

        command("setupOnlineVideoWithId", "41", "tk");
        command("startPlay");
        assertTrue(view.getPlayer().isPlaying());
        command("seekTo", "12.9");
        command("seekTo", "x");
        // "12.9" is reported as 12 with the fraction dropped, and the unparsable "x" is reported
        // as 0.
        assertEquals(Arrays.asList(12, 0), ints("key_player_progress_change", "currentTime"));
        command("pausePlay");
        command("continuePlay");
        command("stopPlay");
        command("reloadPlay");
        command("resetVideoPlayerView");
        // setupOnlineVideoWithId gives 1, startPlay 2, pausePlay 3 and continuePlay 4; the
        // remaining 3, 5, 3, 5 come from stopPlay, reloadPlay and resetVideoPlayerView.
        assertEquals(Arrays.asList(1, 2, 3, 4, 3, 5, 3, 5), ints("key_player_status_change", "playStatus"));
        command("setupHalfVerticalPlayScreen");
        // The half vertical layout reports isLandScape false, and it is the only landscape event
        // so far.
        assertEquals(Arrays.asList(false), bools("key_landscape_screen", "isLandScape"));
        // Nobody is logged in: the config has no marquee.
        assertEquals(0, view.getMarqueeLayout().getChildCount());
        // The download must be registered before the command, because
        // setupLocalVideoWithDownloadModel looks the model up by the id string "44".
        DownloadModel download = new DownloadModel();
        download.videoId = 44;
        download.videoDuration = 5;
        download.definition = VideoDefinition.SD;
        DownloadManager.addPlayBackDownload(download);
        command("setupLocalVideoWithDownloadModel", "44");
        assertEquals(44, view.getPlayer().getVideoInfo().getVideoId());

        // destroyPlay both clears the video and unregisters the screen receiver; the next create()
        // registers the receiver again.
        command("destroyPlay");
        assertNull(view.getPlayer().getVideoInfo());
        assertFalse(screenReceiverRegistered());
        create();
        command("setupOnlineVideoWithId", "41", "tk");
        command("startPlay");
        // destroyVideoPlayerView has the same effect on a playing view.
        command("destroyVideoPlayerView");
        assertNull(view.getPlayer().getVideoInfo());
        assertFalse(screenReceiverRegistered());
        // Cleared so stop() does not send destroyPlay to a view that is already destroyed.
        view = null;
    }

    @Test
    public void propsHideIconsAndDropTheDefaultComponents() {
        create();
        // With no props, the back and picture-in-picture icons start hidden and the container
        // holds two default components.
        assertEquals(View.GONE, withDescription(view, "back").getVisibility());
        assertEquals(View.GONE, withDescription(view, "picture in picture").getVisibility());
        assertEquals(2, view.getComponentContainer().getChildCount());

        // playType 3 shows the full-screen icon, and needDefaultUi true keeps both components.
        manager.updateProperties(view, new ReactStylesDiffMap(JavaOnlyMap.of("playType", 3, "needDefaultUi", true)));
        assertEquals(View.VISIBLE, withDescription(view, "full screen").getVisibility());
        assertEquals(2, view.getComponentContainer().getChildCount());
        // playType 4 hides full screen, hideBackIcon false shows back, and needDefaultUi false
        // removes every component.
        manager.updateProperties(view, new ReactStylesDiffMap(JavaOnlyMap.of("playType", 4, "needDefaultUi", false, "hideBackIcon", false)));
        assertEquals(View.GONE, withDescription(view, "full screen").getVisibility());
        assertEquals(View.VISIBLE, withDescription(view, "back").getVisibility());
        assertEquals(0, view.getComponentContainer().getChildCount());
    }

    @Test
    public void theEndFiresOnPlayEndAndTheSavedLoopModePlaysAgainFromZero() {
        create();
        command("setupOnlineVideoWithId", "42", "tk");
        command("startPlay");
        // Three idle seconds cover the two-second video: progress 1, then 2, then the end.
        idle(3);
        assertEquals(Arrays.asList(1, 2), ints("key_player_progress_change", "currentTime"));
        assertEquals(1, directEvents("onPlayEnd"));
        // The end reports 3 and then 6 after setup's 1 and start's 2, and onPlayEnd has fired
        // once.
        assertEquals(Arrays.asList(1, 2, 3, 6), ints("key_player_status_change", "playStatus"));

        // The loop mode is read from this saved play status when restartPlay runs; 3 is the value
        // that loops here.
        VideoPlayConfigHelper.getInstance().saveVideoPlayStatus(3);
        command("restartPlay");
        idle(3);
        // restartPlay reports 0, the next seconds report 1 and 2, the end loops back to 0, and the
        // third second reaches 1 again; so the player is still playing and onPlayEnd has fired
        // twice in all.
        assertEquals(Arrays.asList(1, 2, 0, 1, 2, 0, 1), ints("key_player_progress_change", "currentTime"));
        assertEquals(2, directEvents("onPlayEnd"));
        assertTrue(view.getPlayer().isPlaying());
    }

    /** Stands in for the controller's lock button, which this build lacks. */
    static class Lock extends BaseComponent {
        /**
         * Used only in the screen test, added to the view's component container by hand.
         */
        Lock(Context context) {
            super(context);
        }

        @Override
        protected View onCreateComponentView(Context context) {
            return new View(context);
        }

        @Override
        protected void setKey() {
            key = "lock";
        }

        void press(boolean locked) {
            // The screen test shows the view turning this component event, with its boolean, into
            // one key_player_lock_screen event carrying "locked".
            notifyComponentEvent(-80033, BundlePool.obtain(locked));
        }
    }

    @Test
    public void screenTogglesTurnTheActivityAndLockGoesToJs() {
        create();
        View fullScreen = withDescription(view, "full screen");
        // The click alone turns the activity landscape, sets FLAG_FULLSCREEN and sends
        // onToggleScreen; the landscape layout waits for the JS command that follows.
        fullScreen.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(1, directEvents("onToggleScreen"));
        // JS answers the toggle with the landscape layout.
        command("setupFullHorizonPlayScreen");
        assertEquals(Arrays.asList(true), bools("key_landscape_screen", "isLandScape"));
        assertEquals(View.VISIBLE, withDescription(view, "back").getVisibility());

        // In landscape, back returns the activity to portrait and clears the fullscreen flag.
        withDescription(view, "back").performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        fullScreen.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        // onScreenChange false from JS also turns the activity back to portrait.
        command("onScreenChange", false);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());

        Lock lock = new Lock(activity);
        // The component must sit in the view's container for its event to reach the view.
        view.getComponentContainer().addComponent(lock);
        lock.press(true);
        assertEquals(Arrays.asList(true), bools("key_player_lock_screen", "locked"));
    }

    @Test
    public void aLoggedInUsersMarqueeShowsOncePreparedRollingOrBlinking() {
        // With a stored user the play config carries a marquee, and the text it shows is the
        // stored mobile field, not the nickname.
        SharedPrefsUtil.putValue(app, SharePrefsKey.SP_NAME, AccountHelper.KEY_USER_INFO,
                "{\"id\":5,\"nickname\":\"Ann\",\"mobile\":\"13800000000\"}");
        create();
        command("setupOnlineVideoWithId", "41", "tk");
        // Setting up the video is enough for the marquee to appear; startPlay is not needed.
        assertEquals(1, view.getMarqueeLayout().getChildCount());
        assertEquals("13800000000", ((TextView) view.getMarqueeLayout().getChildAt(0)).getText().toString());
        // Dropping the view instance removes the marquee.
        manager.onDropViewInstance(view);
        assertEquals(0, view.getMarqueeLayout().getChildCount());

        // The server's marquee blinks; the client's text replaces the server's.
        LPHorseLamp lamp = new LPHorseLamp("server text");
        lamp.displayMode = "blink";
        lamp.displayBlinkDuration = 60;
        // publish returns the video's record, so the lamp is attached before setup reads it.
        VideoServer.publish(43, "tk", 30, VideoDefinition.HD).horseLamp = lamp;
        create();
        command("setupOnlineVideoWithId", "43", "tk");
        assertEquals(1, view.getMarqueeLayout().getChildCount());
        assertEquals("13800000000", ((TextView) view.getMarqueeLayout().getChildAt(0)).getText().toString());
        manager.onDropViewInstance(view);

        // A view that RN has not laid out yet rolls the marquee too.
        view = manager.createView(7, new ThemedReactContext(js.context, activity), null, null, null);
        // This view skipped create()'s measure and layout, so it still has no size when setup
        // starts the marquee.
        command("setupOnlineVideoWithId", "41", "tk");
        assertEquals(1, view.getMarqueeLayout().getChildCount());
        manager.onDropViewInstance(view);
    }

    @Test
    public void playerEventsAndTheScreenGoingOffPauseAndPlay() {
        create();
        command("setupOnlineVideoWithId", "41", "tk");
        command("startPlay");
        // false pauses and true resumes; the assertion right after each post shows it takes effect
        // without idling the looper.
        RxBus.getInstanceBus().post(new BJYVideoPlayerEvent(false));
        assertFalse(view.getPlayer().isPlaying());
        RxBus.getInstanceBus().post(new BJYVideoPlayerEvent(true));
        assertTrue(view.getPlayer().isPlaying());

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // The broadcast reaches the receiver only when the main looper runs, so the looper is
        // idled before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(view.getPlayer().isPlaying());
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(view.getPlayer().isPlaying());
    }

    @Test
    public void aFloatPlayViewDroppedPlaysOnInAFloatingWindowUntilClosed() {
        ShadowSettings.setCanDrawOverlays(true);
        create();
        command("setupOnlineVideoWithId", "41", "tk");
        command("startPlay");
        // Entering the float layout pauses playback while the view is still attached.
        command("setupSimpleFloatPlayScreen");
        assertFalse(view.getPlayer().isPlaying());

        // Dropping the view hands this same player to BjyVideoPlayManager and resumes it.
        manager.onDropViewInstance(view);
        assertSame(view.getPlayer(), BjyVideoPlayManager.getMediaPlayer());
        assertTrue(view.getPlayer().isPlaying());
        // Closing the floating window sends key_player_close_window, clears the manager's player
        // and removes the window.
        floatingClose().performClick();
        assertEquals(1, js.events("key_player_close_window").size());
        assertNull(BjyVideoPlayManager.getMediaPlayer());
        assertNull(floatingClose());

        // Without the permission the user is asked; declining drops the player and the screen receiver.
        ShadowSettings.setCanDrawOverlays(false);
        // Without overlay permission, dropping the view shows a dialog instead of the floating
        // window.
        create();
        command("setupOnlineVideoWithId", "41", "tk");
        command("setupSimpleFloatPlayScreen");
        manager.onDropViewInstance(view);
        // The negative button declines; the video, the manager's player and the screen receiver
        // are then all gone.
        ShadowDialog.getLatestDialog().findViewById(R.id.md_dialog_negative).performClick();
        assertNull(view.getPlayer().getVideoInfo());
        assertNull(BjyVideoPlayManager.getMediaPlayer());
        assertFalse(screenReceiverRegistered());
        view = null;
    }

    /**
     * Same as ints, but for boolean keys, such as isLandScape and locked.
     */
    private List<Boolean> bools(String name, String key) {
        List<Boolean> values = new ArrayList<>();
        for (Object data : js.events(name)) values.add(((ReadableMap) data).getBoolean(key));
        return values;
    }
}
