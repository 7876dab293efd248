/*
 * Robolectric tests for the live-room entry screens, driven through LiveSDKWithUI and
 * LiveShowSDKWithUI against loopback rooms. Each test enters from a bare host activity rn. launch
 * takes the Intent that the entry started, checks its target class, builds that activity and idles
 * the main looper so the room entry completes. roomOf reaches the screen's LiveRoom through its
 * RouterViewModel, and menu finds the data-bound PPT menu. setUp clears the CallbackManager
 * listeners and the shop fragment, which outlive a single test, so a listener set by one test
 * never reaches the next.
 */
package com.baijiayun.live.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.baijiayun.live.ui.databinding.BjyLayoutPptMenuBinding;
import com.baijiayun.live.ui.databinding.BjyLayoutPptMenuBindingImpl;
import com.baijiayun.live.ui.databinding.BjyLayoutPptMenuBindingSw480dpImpl;
import com.baijiayun.livebase.context.LPConstants.LPShareType;
import com.baijiayun.livebase.context.LPConstants.LPUserType;
import com.baijiayun.livebase.models.LPJoinCodeEnterRoomModel;
import com.baijiayun.livebase.models.LPSignEnterRoomModel;
import com.baijiayun.livebase.models.LPUserModel;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.context.LoopbackRoom;
import com.baijiayun.livecore.network.LPRoomServer;
import com.baijiayun.liveshow.ui.LiveShowActivity;
import com.baijiayun.liveshow.ui.LiveShowSDKWithUI;
import com.baijiayun.liveuibase.listeners.CallbackManager;
import com.baijiayun.liveuibase.listeners.share.LPShareListener;
import com.baijiayun.liveuibase.listeners.share.LPShareModel;
import com.baijiayun.liveuibase.viewmodel.RouterViewModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LiveRoomActivityTest {
    /**
     * Host activity that entries start from; its shadow records the Intent each entry started,
     * which launch consumes.
     */
    private Activity rn;

    @Before
    public void setUp() {
        // CallbackManager is one shared instance and the shop fragment is set statically, so both
        // are reset here; otherwise the cancelling exit listener from backAsksTheExitListener
        // would still be set when a later test presses back.
        CallbackManager.getInstance().setExitListener(null);
        CallbackManager.getInstance().setShareListener(null);
        LiveSDKWithUI.setShopFragment(null);
        rn = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static LPSignEnterRoomModel sign(long roomId, String number, LPUserType type) {
        // The name is the number with a name- prefix, e.g. s561 gives name-s561, which the entry
        // and live-show tests check against the room.
        return new LPSignEnterRoomModel(roomId, "name-" + number, number, "", 0, type, "sign");
    }

    private static void idle() {
        // Runs everything queued on the main looper, so posted UI updates and room callbacks land
        // before assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Launches what the entry started, as the system would, and lets the room entry run. */
    private <T extends Activity> ActivityController<T> launch(Class<T> expected) {
        Intent intent = shadowOf(rn).getNextStartedActivity();
        // Fails early if the entry chose a different screen, e.g. the one-to-one template must
        // launch LiveRoomSingleActivity rather than the triple layout.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(expected, intent).setup();
        idle();
        return controller;
    }

    private LiveRoomTripleActivity enter(long roomId, String number, LPUserType type) {
        LiveSDKWithUI.enterRoom(rn, sign(roomId, number, type));
        return launch(LiveRoomTripleActivity.class).get();
    }

    private static LiveRoom roomOf(Activity activity) {
        // The room is held by the activity-scoped RouterViewModel, so this returns the same
        // instance the screen uses; the cast fails for an activity not derived from
        // LiveRoomBaseActivity.
        return new ViewModelProvider((LiveRoomBaseActivity) activity).get(RouterViewModel.class).getLiveRoom();
    }

    private static BjyLayoutPptMenuBinding menu(Activity activity) {
        ViewGroup menuContainer = activity.findViewById(R.id.menuContainer);
        // The menu is the first child of menuContainer and getBinding returns the binding attached
        // at inflation; idle then executePendingBindings flushes posted changes so visibilities
        // read afterwards are current.
        BjyLayoutPptMenuBinding binding = DataBindingUtil.getBinding(menuContainer.getChildAt(0));
        idle();
        binding.executePendingBindings();
        return binding;
    }

    private static Button startButton(View view) {
        // Depth-first search that returns the first Button in child order, so the tests rely on
        // the start button being the first Button in the menu layout.
        if (view instanceof Button) return (Button) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = startButton(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void entriesOpenTheirTemplateRoomAsTheirUser() {
        LiveRoom signed = roomOf(enter(501, "u501", LPUserType.Student));
        assertEquals(501, signed.getRoomInfo().roomId);
        // assertSame shows the screen's current user is the very object the loopback room lists
        // online under that number, not an equal copy.
        assertSame(signed.getCurrentUser(), LoopbackRoom.of(501).getOnlineUserByNumber("u501"));
        assertEquals("name-u501", signed.getCurrentUser().getName());

        // Registers join code c502 for room 502 as Teacher; the entry then takes room and role
        // from the code and only the name Bo from the model.
        LoopbackRoom.addJoinCode("c502", 502, LPUserType.Teacher);
        LiveSDKWithUI.enterRoom(rn, new LPJoinCodeEnterRoomModel("c502", "Bo"));
        LiveRoom coded = roomOf(launch(LiveRoomTripleActivity.class).get());
        assertEquals(502, coded.getRoomInfo().roomId);
        assertEquals(LPUserType.Teacher, coded.getCurrentUser().getType());
        assertEquals("Bo", coded.getCurrentUser().getName());

        // The one-to-one template starts a different activity class, which launch verifies before
        // building it.
        LiveSDKWithUI.enterRoomWithOne2OneTemplate(rn, sign(503, "u503", LPUserType.Student));
        assertEquals(503, roomOf(launch(LiveRoomSingleActivity.class).get()).getRoomInfo().roomId);
    }

    @Test
    public void teacherSeesStartButtonUntilTheClassStarts() {
        LiveRoomTripleActivity activity = enter(511, "t511", LPUserType.Teacher);
        BjyLayoutPptMenuBinding binding = menu(activity);
        // The default configuration inflates the plain binding class; the sw480dp test below gets
        // the Sw480dp class, so both layout variants are exercised.
        assertTrue(binding instanceof BjyLayoutPptMenuBindingImpl);
        Button start = startButton(binding.getRoot());
        assertEquals(View.VISIBLE, start.getVisibility());

        // The click should start the class in loopback room 511; after the posted updates run and
        // the bindings flush, the button is hidden.
        start.performClick();
        idle();
        binding.executePendingBindings();
        assertTrue(LoopbackRoom.of(511).isClassStarted());
        assertEquals(View.GONE, start.getVisibility());
    }

    @Test
    @Config(qualifiers = "sw480dp")
    public void studentNeverSeesStartButton() {
        BjyLayoutPptMenuBinding binding = menu(enter(512, "s512", LPUserType.Student));
        assertTrue(binding instanceof BjyLayoutPptMenuBindingSw480dpImpl);
        assertEquals(View.GONE, startButton(binding.getRoot()).getVisibility());
        // Starting the class from the room side, not through the screen, must also leave the
        // student's button hidden.
        LoopbackRoom.of(512).startClass();
        idle();
        binding.executePendingBindings();
        assertEquals(View.GONE, startButton(binding.getRoot()).getVisibility());
    }

    @Test
    public void raisedHandsShowInTheCounter() {
        LiveRoomTripleActivity activity = enter(521, "t521", LPUserType.Teacher);
        BjyLayoutPptMenuBinding binding = menu(activity);
        assertEquals(View.GONE, binding.tvHandsUpCount.getVisibility());
        assertEquals(View.GONE, binding.ivHandsUpImg.getVisibility());

        // Three clients join room 521 directly through LiveRoom.join with no screen, and each
        // raises a hand, so the counter shows 3 and the icon appears.
        for (int i = 0; i < 3; i++) {
            LPUserModel student = new LPUserModel();
            student.number = "s521-" + i;
            LiveRoom client = new LiveRoom(null);
            client.join(LoopbackRoom.of(521), student, false);
            client.requestHandsUp();
        }
        idle();
        binding.executePendingBindings();
        assertEquals(View.VISIBLE, binding.tvHandsUpCount.getVisibility());
        assertEquals("3", binding.tvHandsUpCount.getText().toString());
        assertEquals(View.VISIBLE, binding.ivHandsUpImg.getVisibility());
    }

    @Test
    public void backAsksTheExitListener() {
        // Three students enter room 531 under different numbers. Without an exit listener, back
        // finishes at once; with one, the listener decides: cancel keeps the screen and exit
        // finishes it.
        LiveRoomTripleActivity noListener = enter(531, "a531", LPUserType.Student);
        noListener.onBackPressed();
        assertTrue(noListener.isFinishing());

        CallbackManager.getInstance().setExitListener((context, callback) -> callback.cancel());
        LiveRoomTripleActivity cancelled = enter(531, "b531", LPUserType.Student);
        cancelled.onBackPressed();
        assertFalse(cancelled.isFinishing());

        List<Object> asked = new ArrayList<>();
        CallbackManager.getInstance().setExitListener((context, callback) -> {
            asked.add(context);
            callback.exit();
        });
        LiveRoomTripleActivity exited = enter(531, "c531", LPUserType.Student);
        exited.onBackPressed();
        // The listener receives the activity itself as its context.
        assertSame(exited, asked.get(0));
        assertTrue(exited.isFinishing());
    }

    @Test
    public void shopFragmentSetBeforeEntryIsShown() {
        Fragment shop = new Fragment();
        // The fragment must be set before entry; the screen adds it into live_room_shop_container,
        // so its id becomes that container's id.
        LiveSDKWithUI.setShopFragment(shop);
        enter(541, "s541", LPUserType.Student);
        assertTrue(shop.isAdded());
        assertEquals(R.id.live_room_shop_container, shop.getId());
    }

    @Test
    public void pptViewShowsTheRoomsPagesWhileShown() {
        ActivityController<LiveRoomTripleActivity> controller;
        LiveSDKWithUI.enterRoom(rn, sign(551, "t551", LPUserType.Teacher));
        controller = launch(LiveRoomTripleActivity.class);
        ViewGroup pptContainer = controller.get().findViewById(R.id.pptContainer);
        TextView pptView = (TextView) pptContainer.getChildAt(0);
        // The text is the page index plus one over the total page count, so a fresh room shows
        // 1/1.
        assertEquals("1/1", pptView.getText().toString());

        LPRoomServer server = roomOf(controller.get()).getDocListVM().getLPSDKContext().getRoomServer();
        // Adding a page raises the total to 2; moving doc 0 to page index 1 then shows 2/2.
        server.requestPageAdd();
        idle();
        assertEquals("1/2", pptView.getText().toString());
        server.requestPageChange("0", 1);
        idle();
        assertEquals("2/2", pptView.getText().toString());

        // Once the activity is destroyed the view stops following the room: the next page add
        // leaves 2/2 rather than showing 2/3.
        controller.pause().stop().destroy();
        server.requestPageAdd();
        idle();
        assertEquals("2/2", pptView.getText().toString());
    }

    @Test
    public void liveShowShareButtonReachesTheShareListener() {
        List<Object> calls = new ArrayList<>();
        CallbackManager.getInstance().setShareListener(new LPShareListener() {
            @Override
            public ArrayList<? extends LPShareModel> getSharePlatforms() {
                calls.add("platforms");
                return new ArrayList<>();
            }

            @Override
            public void onShareClicked(android.content.Context context, LPShareType type) {
                calls.add(type);
            }

            @Override
            public void roomInfoCallback(long roomId, int userType) {
            }
        });
        CallbackManager.getInstance().setExitListener((context, callback) -> {
            calls.add("exit?");
            callback.cancel();
        });
        LiveShowSDKWithUI.enterRoom(rn, sign(561, "s561", LPUserType.Student));
        LiveShowActivity show = launch(LiveShowActivity.class).get();
        // The live-show entry registers the user in room 561 under the name built from the number.
        assertEquals("name-s561", LoopbackRoom.of(561).getOnlineUserByNumber("s561").name);

        // The show layout is reached by position: the first child of the content root is clicked
        // as the share button, and the second holds the platform views.
        ViewGroup root = (ViewGroup) ((ViewGroup) show.findViewById(android.R.id.content)).getChildAt(0);
        root.getChildAt(0).performClick();
        ViewGroup platforms = (ViewGroup) root.getChildAt(1);
        // Two platform views are expected even though getSharePlatforms returns an empty list, and
        // clicking the second reports WeChatMoments.
        assertEquals(2, platforms.getChildCount());
        platforms.getChildAt(1).performClick();
        show.onBackPressed();
        // The order shows the platforms are requested when share is clicked, the click passes its
        // type to the listener, and back asks the exit listener, whose cancel keeps the show open.
        assertEquals(List.of("platforms", LPShareType.WeChatMoments, "exit?"), calls);
        assertFalse(show.isFinishing());
    }
}
