// Stand-in for the live SDK's entry point (not served): enters rooms of the in-process LoopbackRoom.
package com.baijiayun.livecore;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.context.LPError;
import com.baijiayun.livebase.models.LPHorseLamp;
import com.baijiayun.livebase.models.LPJoinCodeEnterRoomModel;
import com.baijiayun.livebase.models.LPSignEnterRoomModel;
import com.baijiayun.livebase.models.LPUserModel;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.context.LoopbackRoom;
import com.baijiayun.livecore.listener.LPRoomStatusListener;
import com.baijiayun.livecore.models.launch.LPEnterRoomNative;

import java.util.concurrent.Callable;

public class LiveSDK {
    public static boolean AUTO_PLAY_SHARING_SCREEN_AND_MEDIA = true;
    public static String customEnvironmentPrefix;
    /**
     * Read by the next enterRoom: a teacher is then refused while another teacher is in the room.
     */
    public static boolean checkTeacherUnique;
    public static LPHorseLamp horseLamp;
    public static LPEnterRoomNative.LPWaterMark waterMark;
    private static final LPConstants.LPDeployType deployType = LPConstants.LPDeployType.Product;

    public static LPConstants.LPDeployType getDeployType() {
        return deployType;
    }

    public static LiveRoom enterRoom(Context context, LPSignEnterRoomModel model, LPRoomStatusListener listener) {
        LiveRoom liveRoom = new LiveRoom(listener);
        boolean checkUnique = checkTeacherUnique;
        launch(liveRoom, () -> {
            if (model == null || model.roomId <= 0 || TextUtils.isEmpty(model.userNumber) || model.userType == null) {
                return new LPError(-1, "invalid room or user");
            }
            LPUserModel user = new LPUserModel();
            user.number = model.userNumber;
            user.name = model.userName;
            user.avatar = model.userAvatar;
            user.groupId = model.groupId;
            user.type = model.userType;
            return liveRoom.join(LoopbackRoom.of(model.roomId), user, checkUnique);
        });
        return liveRoom;
    }

    /**
     * A join code stands for one user of one room (LoopbackRoom.addJoinCode); the name is the one given here.
     */
    public static LiveRoom enterRoom(Context context, LPJoinCodeEnterRoomModel model, LPRoomStatusListener listener) {
        LiveRoom liveRoom = new LiveRoom(listener);
        boolean checkUnique = checkTeacherUnique;
        launch(liveRoom, () -> {
            Object[] code = LoopbackRoom.findJoinCode(model == null ? null : model.joinCode);
            if (code == null) {
                return new LPError(-1, "invalid join code");
            }
            LPUserModel user = new LPUserModel();
            user.number = "code-" + model.joinCode;
            user.name = model.userName;
            user.type = (LPConstants.LPUserType) code[1];
            return liveRoom.join(LoopbackRoom.of((Long) code[0]), user, checkUnique);
        });
        return liveRoom;
    }

    /**
     * The launch runs on the main thread after the caller returns, as a server's answers would:
     * step 1 is the entry, refused with an LPError or taken, then step 2 and the success.
     */
    public static void launch(LiveRoom liveRoom, Callable<LPError> entry) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            LPRoomStatusListener listener = liveRoom.getRoomStatusListener();
            listener.onLaunchSteps(1, 2);
            LPError error;
            try {
                error = entry.call();
            } catch (Exception e) {
                error = new LPError(-1, e.getMessage());
            }
            if (error != null) {
                listener.onLaunchError(error);
                return;
            }
            handler.post(() -> {
                listener.onLaunchSteps(2, 2);
                listener.onLaunchSuccess(liveRoom);
            });
        });
    }

    // ---- For the phone-as-camera screen: entry by the link of a user's QR code ----

    /**
     * Enters by the link a user's QR code carries (SpeakQueueVM.getObservableOfAsCameraUrl): this
     * device joins that user's room as an extra camera of the user, who must be in the room.
     */
    public static LiveRoom enterRoom(Context context, String url, LPRoomStatusListener listener) {
        LiveRoom liveRoom = new LiveRoom(listener);
        boolean checkUnique = checkTeacherUnique;
        launch(liveRoom, () -> {
            Uri uri = Uri.parse(url == null ? "" : url);
            String roomId = uri.isHierarchical() ? uri.getQueryParameter("room_id") : null;
            String userNumber = uri.isHierarchical() ? uri.getQueryParameter("user_number") : null;
            if (!"ascamera".equals(uri.getLastPathSegment()) || roomId == null || !roomId.matches("\\d+") || TextUtils.isEmpty(userNumber)) {
                return new LPError(-1, "invalid url");
            }
            LoopbackRoom room = LoopbackRoom.of(Long.parseLong(roomId));
            LPUserModel replaced = room.getOnlineUserByNumber(userNumber);
            if (replaced == null) {
                return new LPError(-1, "the user is not in the room");
            }
            LPUserModel camera = new LPUserModel();
            camera.number = userNumber + "#camera" + uri.getQueryParameter("index");
            camera.name = replaced.name;
            camera.groupId = replaced.groupId;
            liveRoom.getSpeakQueueVM().setReplacedUser(replaced);
            LPError error = liveRoom.join(room, camera, checkUnique);
            if (error == null) {
                liveRoom.watchMobileNetwork(context);
            }
            return error;
        });
        return liveRoom;
    }
}
