// Stand-in for the small-group class UI kit's entry (not served): starts the class room.
package com.baijiayun.groupclassui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.baijiayun.livebase.models.LPJoinCodeEnterRoomModel;
import com.baijiayun.livebase.models.LPSignEnterRoomModel;

public class InteractiveClassUI {
    private static final String ROOM_ACTIVITY = "com.baijiayun.groupclassui.global.GroupClassActivity";

    public static void enterRoom(Context context, LPJoinCodeEnterRoomModel model) {
        start(context, roomIntent(context).putExtra("code", model));
    }

    public static void enterRoom(Context context, LPSignEnterRoomModel model) {
        start(context, roomIntent(context).putExtra("sign", model));
    }

    private static Intent roomIntent(Context context) {
        return new Intent().setClassName(context, ROOM_ACTIVITY);
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
