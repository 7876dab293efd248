/*
 * Checks that reportProductLinkEvent hooks a TextView so that a tap on its link is recorded in the
 * loopback room when the partner config turns on product link click reports. A student joins room
 * 39001, the view is wired, laid out at 600 by 100, and tapped at (10, 10). The test then reads
 * the first recorded event.
 */
package com.baijiayun.liveuibase.utils;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.models.LPUserModel;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.context.LoopbackRoom;
import com.baijiayun.livecore.models.LPProductLinkClickEventModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExtensionKtTest {

    @Test
    public void aTappedProductLinkIsReportedToTheRoomWhenThePartnerConfigAsksForIt() {
        LoopbackRoom room = LoopbackRoom.of(39001);
        // The flag is set on the loopback room before the client joins it.
        room.partnerConfig.enableProductLinkClickDataReport = true;
        LPUserModel user = new LPUserModel();
        user.type = LPConstants.LPUserType.Student;
        user.userId = "s1";
        user.number = "no-s1";
        user.name = "name-s1";
        LiveRoom liveRoom = new LiveRoom(null);
        liveRoom.join(room, user, false);
        TextView text = new TextView(RuntimeEnvironment.getApplication());
        text.setText("https://shop.example.com/p/1");
        text.setLayoutParams(new ViewGroup.LayoutParams(600, 100));

        // The hook is installed first, but touches only land once measure and layout give the view
        // its 600 by 100 bounds.
        ExtensionKt.reportProductLinkEvent(liveRoom, text);
        text.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        text.layout(0, 0, 600, 100);
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart and inside the text, make a tap rather
        // than a drag or a long press.
        text.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        text.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));

        LPProductLinkClickEventModel event = room.productLinkClickEvents.get(0);
        assertEquals("https://shop.example.com/p/1", event.productLink);
        // The event carries the room id as the decimal string "39001" and identifies the user by
        // number, not by userId or name.
        assertEquals("39001", event.roomId);
        assertEquals("no-s1", event.userNumber);
    }
}
