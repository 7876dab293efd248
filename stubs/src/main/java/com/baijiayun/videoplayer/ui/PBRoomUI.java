// Stand-in for the player UI SDK's playback-room entry (not served): checks the entry and starts
// the playback room.
package com.baijiayun.videoplayer.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baijiayun.videoplayer.ui.activity.PBRoomActivity;
import com.baijiayun.videoplayer.ui.bean.VideoPlayerConfig;

public class PBRoomUI {

    public interface OnEnterPBRoomFailedListener {
        void onEnterPBRoomFailed(String msg);
    }

    public static void enterPBRoom(Context context, String roomId, String token, String sessionId,
                                   VideoPlayerConfig config, OnEnterPBRoomFailedListener listener) {
        if (TextUtils.isEmpty(roomId) || !TextUtils.isDigitsOnly(roomId)) {
            listener.onEnterPBRoomFailed("房间号错误");
            return;
        }
        if (TextUtils.isEmpty(token)) {
            listener.onEnterPBRoomFailed("token为空");
            return;
        }
        Intent intent = new Intent(context, PBRoomActivity.class);
        intent.putExtra("roomId", Long.parseLong(roomId));
        intent.putExtra("token", token);
        intent.putExtra("sessionId", sessionId);
        intent.putExtra("videoPlayerConfig", config);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
