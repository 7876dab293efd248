package com.baijiayun.liveuibase.toolbox;

import static com.baijiayun.liveuibase.toolbox.RoomHost.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;

import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.context.LoopbackRoom;
import com.baijiayun.liveuibase.R;
import com.baijiayun.liveuibase.toolbox.screenshare.ScreenShareHelper;
import com.baijiayun.liveuibase.toolbox.screenshare.ScreenShareService;
import com.dranevia.TestClock;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ToolboxWindowTest {
    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final TestClock time = new TestClock();
    private final List<String> events = new ArrayList<>();
    private final List<LPConstants.LPScreenShareState> states = new ArrayList<>();
    private boolean clickable = true;
    private ScreenShareHelper screenShareHelper;

    /** Opens the toolbox as the small-group room does, with a listener that follows the room's wiring. */
    private ToolboxWindow open(RoomHost host) {
        ToolboxWindow window = new ToolboxWindow(host);
        window.setClickListener(new ToolboxWindow.OnClickListener() {
            @Override
            public boolean isClickable() {
                return clickable;
            }

            @Override
            public void onBrowserClick() {
                events.add("OpenBrowserWindow");
            }

            @Override
            public void onSmallBlackboardClick() {
                events.add("SbbOpenWindow");
            }

            @Override
            public void onTimerClick() {
                events.add("TeacherTimerWindow");
            }

            @Override
            public void onAnswererClick() {
                events.add("TeacherAnswererWindow");
            }

            @Override
            public void onResponderClick() {
                events.add("Responder");
            }

            @Override
            public void onRedPacketClick() {
                events.add("RedPacket");
            }

            @Override
            public void onRollCallClick() {
                events.add("RollCallWindow");
            }

            @Override
            public void onScreenShareClick() {
                LiveRoom room = host.getLiveRoom();
                if (!room.getOnlineUserVM().isActiveUser(room.getCurrentUser())) {
                    events.add("ReminderMessage");
                    return;
                }
                if (screenShareHelper == null) {
                    screenShareHelper = new ScreenShareHelper(host, room);
                    screenShareHelper.setScreenShareListener(new ScreenShareHelper.ScreenShareListener() {
                        @Override
                        public void onScreenShareState(LPConstants.LPScreenShareState state) {
                            states.add(state);
                        }

                        @Override
                        public void onScreenShareStop() {
                        }
                    });
                }
                screenShareHelper.startScreenCapture();
            }

            @Override
            public void onTurntableClick() {
                events.add("Turntable");
            }
        });
        View anchor = new View(host);
        host.content.addView(anchor, 40, 40);
        window.show(anchor);
        return window;
    }

    private static void click(ToolboxWindow window, String entry) {
        ((View) RoomHost.findText(window.getContentView(), entry).getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void entriesFollowTheRoomAndEachClickReachesItsEvent() {
        LoopbackRoom room = LoopbackRoom.of(1101);
        room.partnerConfig.enableUseWebpage = true;
        room.partnerConfig.enableUseSnippet = true;
        room.partnerConfig.enableUseTimer = true;
        room.partnerConfig.enableUseAnswer = true;
        room.partnerConfig.enableUseScreenShare = true;
        RoomHost teacher = RoomHost.open(RoomHost.enter(1101, "t", LPConstants.LPUserType.Teacher));
        ToolboxWindow window = open(teacher);
        List<String> names = Arrays.asList("打开网页", "小黑板", "计时器", "答题器", "点名", "屏幕分享", "大转盘");
        assertEquals(names, texts(window.getContentView()));

        clickable = false;
        click(window, "打开网页");
        assertTrue(events.isEmpty());
        assertTrue(window.isShowing());

        clickable = true;
        for (String name : Arrays.asList("打开网页", "小黑板", "计时器", "答题器", "点名", "大转盘")) {
            if (!window.isShowing()) window.show(teacher.content.getChildAt(0));
            click(window, name);
            assertFalse(window.isShowing());
        }
        assertEquals(Arrays.asList("OpenBrowserWindow", "SbbOpenWindow", "TeacherTimerWindow",
                "TeacherAnswererWindow", "RollCallWindow", "Turntable"), events);

        // A student of a small group only shares the screen.
        RoomHost student = RoomHost.open(RoomHost.enter(1101, "s", LPConstants.LPUserType.Student));
        assertEquals(Arrays.asList("屏幕分享"), texts(open(student).getContentView()));
    }

    @Test
    public void screenShareNeedsTheStageThenRunsFromTheCaptureResultToTheStopButton() {
        LoopbackRoom room = LoopbackRoom.of(1102);
        room.partnerConfig.enableUseScreenShare = true;
        room.maxActiveUsers = 0;
        RoomHost teacher = RoomHost.open(RoomHost.enter(1102, "t", LPConstants.LPUserType.Teacher));
        RoomHost student = RoomHost.open(RoomHost.enter(1102, "s", LPConstants.LPUserType.Student));

        click(open(student), "屏幕分享");
        assertEquals(Arrays.asList("ReminderMessage"), events);
        assertNull(screenShareHelper);

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        ShadowSettings.setCanDrawOverlays(false);
        ResolveInfo settings = new ResolveInfo();
        settings.activityInfo = new ActivityInfo();
        settings.activityInfo.packageName = "com.android.settings";
        settings.activityInfo.name = "OverlaySettings";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + app.getPackageName())), settings);
        click(open(teacher), "屏幕分享");
        assertEquals(ScreenShareHelper.OVERLAY_PERMISSION_SHARE_REQ_CODE,
                shadowOf(teacher).getNextStartedActivityForResult().requestCode);
        assertNull(shadowOf(app).getNextStartedService());

        ShadowSettings.setCanDrawOverlays(true);
        screenShareHelper.onActivityResult(ScreenShareHelper.OVERLAY_PERMISSION_SHARE_REQ_CODE, Activity.RESULT_OK, null);
        time.advanceTimeBy(500, TimeUnit.MILLISECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ScreenShareService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(Arrays.asList(LPConstants.LPScreenShareState.START), states);
        assertTrue(screenShareHelper.isScreenSharing());

        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(WindowManager.class));
        View stop = null;
        boolean preview = false;
        for (View view : windows.getViews()) {
            if (view.findViewById(R.id.screen_share_stop_iv) != null) stop = view.findViewById(R.id.screen_share_stop_iv);
            preview |= view.findViewById(R.id.camera_preview) != null;
        }
        assertTrue(preview);
        stop.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(LPConstants.LPScreenShareState.START, LPConstants.LPScreenShareState.STOP), states);
        assertFalse(screenShareHelper.isScreenSharing());
        assertEquals(ScreenShareService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        for (View view : windows.getViews()) {
            assertNull(view.findViewById(R.id.screen_share_stop_iv));
            assertNull(view.findViewById(R.id.camera_preview));
        }
    }
}
