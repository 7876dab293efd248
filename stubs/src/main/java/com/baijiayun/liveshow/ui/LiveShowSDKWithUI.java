// Stand-in for the live-show UI kit's entry (not served): opens the live-show room.
package com.baijiayun.liveshow.ui;

import android.content.Context;
import android.content.Intent;

import com.baijiayun.livebase.models.LPSignEnterRoomModel;

public class LiveShowSDKWithUI {
    public static void enterRoom(Context context, LPSignEnterRoomModel model) {
        Intent intent = new Intent(context, LiveShowActivity.class);
        intent.putExtra("sign", model);
        context.startActivity(intent);
    }
}
