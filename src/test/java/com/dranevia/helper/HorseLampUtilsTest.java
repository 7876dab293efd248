/*
 * Checks under Robolectric how VideoPlayConfigHelper stores the play-completion mode and the
 * watermark URL. It also checks how HorseLampUtils turns the saved watermark and the signed-in
 * user into player settings. Tests that need a user first call login, which writes the user JSON
 * into shared preferences; the others run with no user stored. HorseLampUtils.getVideoPlayerConfig
 * is read both for the config it returns and for the BJYPlayerSDK static fields it sets, so those
 * assertions come after the call.
 */
package com.dranevia.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.baijiayun.BJYPlayerSDK;
import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.videoplayer.ui.bean.VideoPlayerConfig;
import com.dranevia.MainApplication;
import com.dranevia.helper.sp.SharePrefsKey;
import com.dranevia.utils.SharedPrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HorseLampUtilsTest {

    /**
     * Stores the raw JSON under AccountHelper.KEY_USER_INFO in the SharePrefsKey.SP_NAME file; the
     * later assertions show the user's id, nickname and mobile being read back from it.
     */
    static void login(String json) {
        SharedPrefsUtil.putValue(MainApplication.getApplication(), SharePrefsKey.SP_NAME, AccountHelper.KEY_USER_INFO, json);
    }

    @Test
    public void playCompletionModeIsSavedAndReadBack() {
        VideoPlayConfigHelper helper = VideoPlayConfigHelper.getInstance();
        // Robolectric gives each test fresh preferences, so no mode is stored and none of the
        // three checks is true before the first save.
        assertFalse(helper.isVideoPlayStatusNext() || helper.isVideoPlayStatusPause() || helper.isVideoPlayStatusLoop());
        // Mode numbers map 1 to next, 2 to pause and 3 to loop; each save replaces the last, so
        // after saving 2 the next check is false again.
        helper.saveVideoPlayStatus(1);
        assertTrue(helper.isVideoPlayStatusNext());
        helper.saveVideoPlayStatus(2);
        assertTrue(helper.isVideoPlayStatusPause());
        assertFalse(helper.isVideoPlayStatusNext());
        helper.saveVideoPlayStatus(3);
        assertTrue(helper.isVideoPlayStatusLoop());
        assertFalse(helper.isVideoPlayStatusPause());
    }

    @Test
    public void watermarkUrlRoundTripReachesThePlayerAndLiveWatermarks() {
        // The URL reads back as an empty string until one is saved. The saved value is the same
        // one getLiveWaterMark returns, at position 2.
        assertEquals("", VideoPlayConfigHelper.getInstance().getPlayWaterUrl());
        VideoPlayConfigHelper.getInstance().savePlayWaterUrl("http://localhost/w.png");
        assertEquals("http://localhost/w.png", VideoPlayConfigHelper.getInstance().getPlayWaterUrl());
        assertEquals("http://localhost/w.png", HorseLampUtils.getLiveWaterMark().url);
        assertEquals(2, HorseLampUtils.getLiveWaterMark().pos);
    }

    @Test
    public void withoutUserTheConfigIsPlainButTheWatermarkIsSet() {
        VideoPlayConfigHelper.getInstance().savePlayWaterUrl("u");
        // With no user stored the config carries neither a marquee nor a user name. The call still
        // sets the SDK-wide watermark to the saved URL at the top right, leaves picture-in-picture
        // off and yields empty live marquee text.
        VideoPlayerConfig config = HorseLampUtils.getVideoPlayerConfig();
        assertNull(config.horseLamp);
        assertNull(config.userName);
        assertFalse(BJYPlayerSDK.supportPiP);
        assertEquals(LPConstants.LPPosition.RIGHT_TOP, BJYPlayerSDK.waterMark.pos);
        assertEquals("u", BJYPlayerSDK.waterMark.url);
        assertEquals("", HorseLampUtils.getLiveVideoHorse());
    }

    @Test
    public void withUserTheMarqueeShowsTheMobile() {
        // The numeric id 42 comes back as the string "42" in userId, and the nickname becomes
        // userName.
        login("{\"id\":42,\"nickname\":\"Ann\",\"mobile\":\"13800000000\"}");
        VideoPlayerConfig config = HorseLampUtils.getVideoPlayerConfig();
        assertEquals("Ann", config.userName);
        assertEquals("42", config.userId);
        // The marquee is type 1 and rolls, showing the mobile; the live room's marquee text is
        // that same mobile.
        assertEquals("13800000000", config.horseLamp.value);
        assertEquals(1, config.horseLamp.type);
        assertEquals("roll", config.horseLamp.displayMode);
        assertEquals("13800000000", HorseLampUtils.getLiveVideoHorse());
    }

    @Test
    public void withUserWithoutMobileTheMarqueeIsEmptyAndLiveTextIsTheNickname() {
        login("{\"id\":7,\"nickname\":\"Bob\"}");
        // Without a mobile the player marquee still exists but holds an empty value, while the
        // live text falls back to the nickname.
        assertEquals("", HorseLampUtils.getVideoPlayerConfig().horseLamp.value);
        assertEquals("Bob", HorseLampUtils.getLiveVideoHorse());
    }
}
