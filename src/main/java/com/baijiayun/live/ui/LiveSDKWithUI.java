/*
 * Static entry points that open a live-room activity from an enter-room model. The one-to-one
 * methods pass template 1, which selects LiveRoomSingleActivity, and the plain enterRoom methods
 * pass 2, which selects LiveRoomTripleActivity. A join-code model goes into the intent under
 * "code" and a sign model under "sign". setShopFragment passes its fragment to a static setter on
 * LiveRoomTripleActivity.
 */
package com.baijiayun.live.ui;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.baijiayun.livebase.models.LPJoinCodeEnterRoomModel;
import com.baijiayun.livebase.models.LPSignEnterRoomModel;

public class LiveSDKWithUI {

    /**
     * The private constructor keeps the class from being instantiated, since every member is
     * static.
     */
    private LiveSDKWithUI() {
    }

    public static void enterRoomWithOne2OneTemplate(Context context, LPJoinCodeEnterRoomModel enterRoomInfo) {
        enterRoom(context, enterRoomInfo, 1);
    }

    public static void enterRoomWithOne2OneTemplate(Context context, LPSignEnterRoomModel enterRoomInfo) {
        enterRoom(context, enterRoomInfo, 1);
    }

    public static void enterRoom(Context context, LPJoinCodeEnterRoomModel enterRoomInfo) {
        enterRoom(context, enterRoomInfo, 2);
    }

    public static void enterRoom(Context context, LPSignEnterRoomModel enterRoomInfo) {
        enterRoom(context, enterRoomInfo, 2);
    }

    private static void enterRoom(Context context, LPJoinCodeEnterRoomModel model, int liveRoomTemplate) {
        // Only 1 selects the single activity; 2, and any other value, selects the triple activity.
        Class<?> clazz = liveRoomTemplate == 1 ? LiveRoomSingleActivity.class : LiveRoomTripleActivity.class;
        Intent intent = new Intent(context, clazz);
        intent.putExtra("code", model);
        context.startActivity(intent);
    }

    private static void enterRoom(Context context, LPSignEnterRoomModel model, int liveRoomTemplate) {
        Class<?> clazz = liveRoomTemplate == 1 ? LiveRoomSingleActivity.class : LiveRoomTripleActivity.class;
        Intent intent = new Intent(context, clazz);
        intent.putExtra("sign", model);
        context.startActivity(intent);
    }

    public static void setShopFragment(Fragment fragment) {
        // Nothing is stored in this class; the fragment goes straight to LiveRoomTripleActivity's
        // static setter.
        LiveRoomTripleActivity.setLiveShowShopFragment(fragment);
    }

}
