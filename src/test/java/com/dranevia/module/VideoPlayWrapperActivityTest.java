/*
 * Starts VideoPlayWrapperActivity from the extras the modules put and checks what it plays. Online
 * play needs a video published on VideoServer under the id and token. Offline play, chosen by an
 * empty token, needs a download registered with DownloadManager under the id. playFor subscribes
 * to the BJYVideoView's playing time and advances the main looper, so the seconds played come back
 * as a list. Further checks cover orientation, fullscreen, the marquee, the definition and rate
 * menus, and the toast and close when a download is missing.
 */
package com.dranevia.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.constant.VideoDefinition;
import com.baijiayun.download.DownloadModel;
import com.baijiayun.livebase.models.LPHorseLamp;
import com.baijiayun.videoplayer.IBJYVideoPlayer;
import com.baijiayun.videoplayer.VideoServer;
import com.baijiayun.videoplayer.ui.R;
import com.baijiayun.videoplayer.ui.bean.VideoPlayerConfig;
import com.baijiayun.videoplayer.ui.widget.BJYVideoView;
import com.nj.baijiayun.downloader.DownloadManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayWrapperActivityTest {

    /** The extras both modules put; BjyModule adds the config and landscape. */
    private static Intent intent(String token, long videoId) {
        // An empty token marks the intent offline, so intent("", 32) asks for a download while
        // intent("tk", 31) asks for online play.
        Bundle bundle = new Bundle();
        bundle.putString("token", token);
        bundle.putBoolean("isOffline", token.isEmpty());
        bundle.putLong("videoId", videoId);
        bundle.putString("userName", "Ann");
        bundle.putString("userId", "1380000");
        return new Intent(RuntimeEnvironment.getApplication(), VideoPlayWrapperActivity.class).putExtras(bundle);
    }

    private static List<Integer> playFor(VideoPlayWrapperActivity activity, int seconds) {
        // In the content root, child 0 is the BJYVideoView and child 1 is the marquee TextView.
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        List<Integer> ticks = new ArrayList<>();
        ((BJYVideoView) root.getChildAt(0)).getObservablePlayingTime().subscribe(ticks::add);
        // A tick arrives for each second played, so a 2-second video idled for 3 seconds yields
        // [1, 2].
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        return ticks;
    }

    @Test
    public void playsOnlineByIdAndTokenInLandscapeWithTheConfigMarquee() {
        VideoServer.publish(31, "tk", 2, VideoDefinition.HD);
        VideoPlayerConfig config = new VideoPlayerConfig("Ann", "1380000");
        // The marquee comes from the config extra: type 1 with the value 1380000, which the
        // marquee view then shows as its text.
        config.horseLamp = new LPHorseLamp("1380000");
        config.horseLamp.type = 1;
        // isLandscape asks for landscape; without it the orientation stays unspecified, as the
        // offline test shows.
        Intent intent = intent("tk", 31).putExtra("videoPlayerConfig", config).putExtra("isLandscape", true);

        VideoPlayWrapperActivity activity = Robolectric.buildActivity(VideoPlayWrapperActivity.class, intent).setup().get();

        assertEquals(Arrays.asList(1, 2), playFor(activity, 3));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        // Landscape play also sets FLAG_FULLSCREEN on the window.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        TextView marquee = (TextView) root.getChildAt(1);
        assertEquals(View.VISIBLE, marquee.getVisibility());
        assertEquals("1380000", marquee.getText().toString());
    }

    @Test
    public void theControllersButtonsOpenTheMenusAndShowWhatIsPicked() {
        // The definitions are published as 720P, SD and Audio in that order, and the menu lists
        // them in that order, so item 1 is SD.
        VideoServer.publish(34, "tk", 30, VideoDefinition._720P, VideoDefinition.SD, VideoDefinition.Audio);
        VideoPlayWrapperActivity activity = Robolectric.buildActivity(VideoPlayWrapperActivity.class, intent("tk", 34)).setup().get();
        IBJYVideoPlayer player = ReflectionHelpers.getField(activity, "bjyVideoPlayer");
        TextView definition = activity.findViewById(R.id.controller_definition_tv);
        TextView rate = activity.findViewById(R.id.controller_rate_tv);
        RecyclerView menu = activity.findViewById(R.id.rv_bjplayer);

        definition.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The definition click shows the menu's parent once the looper runs; picking an item
        // switches the player and sets the label to the standard-definition name.
        assertEquals(View.VISIBLE, ((View) menu.getParent()).getVisibility());
        menu.getChildAt(1).performClick();
        assertEquals(VideoDefinition.SD, player.getVideoInfo().getDefinition());
        assertEquals("标清", definition.getText().toString());

        rate.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Item 3 of the rate menu is 1.5; the player runs at 1.5f and the rate view shows "1.5".
        menu.getChildAt(3).performClick();
        assertEquals(1.5f, player.getPlayRate(), 0f);
        assertEquals("1.5", rate.getText().toString());
    }

    @Test
    public void playsTheDownloadOfflineAndKeepsTheOrientationWhenLandscapeIsNotAsked() {
        DownloadModel model = new DownloadModel();
        model.videoId = 32;
        model.videoDuration = 2;
        model.definition = VideoDefinition.SD;
        // The offline intent plays this download, registered for video 32 with a length of 2
        // seconds in SD.
        DownloadManager.addPlayBackDownload(model);

        VideoPlayWrapperActivity activity = Robolectric.buildActivity(VideoPlayWrapperActivity.class, intent("", 32)).setup().get();

        assertEquals(Arrays.asList(1, 2), playFor(activity, 3));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
    }

    @Test
    public void offlineWithoutADownloadSaysSoAndCloses() {
        // Video 33 has no download, so the activity is already finishing after setup, and a toast
        // says the video was not downloaded.
        VideoPlayWrapperActivity activity = Robolectric.buildActivity(VideoPlayWrapperActivity.class, intent("", 33)).setup().get();

        assertTrue(activity.isFinishing());
        assertEquals("视频未下载", ShadowToast.getTextOfLatestToast());
    }
}
