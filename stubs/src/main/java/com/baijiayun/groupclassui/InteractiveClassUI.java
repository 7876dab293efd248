// Stand-in for the small-group UI kit's entry (not served): opens the small-group class room.
package com.baijiayun.groupclassui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.baijiayun.groupclassui.global.GroupClassActivity;
import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.models.LPJoinCodeEnterRoomModel;
import com.baijiayun.livebase.models.LPSignEnterRoomModel;

public class InteractiveClassUI {
    /**
     * The resolution the room's camera captures at.
     */
    public static LPConstants.LPResolutionType defaultResolution = LPConstants.LPResolutionType.HIGH;

    public static void enterRoom(Context context, LPSignEnterRoomModel model) {
        start(context, new Intent(context, GroupClassActivity.class).putExtra("sign", model));
    }

    public static void enterRoom(Context context, LPJoinCodeEnterRoomModel model) {
        start(context, new Intent(context, GroupClassActivity.class).putExtra("code", model));
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
