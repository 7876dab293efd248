/*
 * A React Native bridge module that opens the SDK's live, playback, video, live-show and
 * small-class screens from a JS map. Each method quits early when no activity is in front,
 * converts the map with mapToBean, then builds an enter-room model or player config and hands it
 * to that SDK's UI entry point. liveShow also sets share and exit listeners on the CallbackManager
 * singleton before entering, replacing any set there earlier. Nothing is returned to JS; feedback
 * comes as toasts or as events sent through RnHelper.
 */
package com.dranevia.module;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.baijiayun.groupclassui.InteractiveClassUI;
import com.baijiayun.live.ui.LiveSDKWithUI;
import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.models.LPJoinCodeEnterRoomModel;
import com.baijiayun.livebase.models.LPSignEnterRoomModel;
import com.baijiayun.liveshow.ui.LiveShowSDKWithUI;
import com.baijiayun.liveuibase.listeners.CallbackManager;
import com.baijiayun.liveuibase.listeners.share.LPShareListener;
import com.baijiayun.liveuibase.listeners.share.LPShareModel;
import com.baijiayun.videoplayer.ui.PBRoomUI;
import com.baijiayun.videoplayer.ui.bean.VideoPlayerConfig;
import com.dranevia.helper.DataChangeHelper;
import com.dranevia.helper.RnHelper;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;

import java.util.ArrayList;

public class BjySdkModule extends ReactContextBaseJavaModule {
    public BjySdkModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void live(ReadableMap map) {
        // Opening an SDK room needs an Activity context; with none in front the call is dropped
        // silently and JS gets no reply.
        if (this.getCurrentActivity() == null) return;

        BjySdkModule.Bean bean = this.mapToBean(map);

        // A roomId of 0 selects join-code entry, which uses only code and name; any other value
        // takes the signed path with room, user, group, avatar and sign.
        if (bean.roomId==0){
            final LPJoinCodeEnterRoomModel lpJoinCodeEnterRoomModel = new LPJoinCodeEnterRoomModel(bean.code, bean.name);
            LiveSDKWithUI.enterRoom(getCurrentActivity(), lpJoinCodeEnterRoomModel);
        }else {
            // userType comes from the Bean field, which mapToBean never sets, so it is always the
            // default 0 here.
            LPSignEnterRoomModel signEnterRoomModel = new LPSignEnterRoomModel(bean.roomId, bean.name, bean.userNum, bean.avatar, bean.groupId, LPConstants.LPUserType.from(bean.userType), bean.sign);
            LiveSDKWithUI.enterRoom(getCurrentActivity(), signEnterRoomModel);
        }
    }

    @ReactMethod
    public void playBack(ReadableMap map) {
        if (this.getCurrentActivity() == null) return;

        BjySdkModule.Bean bean = this.mapToBean(map);

        // The config is filled before enterPBRoom receives it; only the name and user number come
        // from the map.
        VideoPlayerConfig config = new VideoPlayerConfig();
        //是否支持断点播放
        config.supportBreakPointPlay = true;
        //是否支持后台播放
        config.supportBackgroundAudio = false;

        config.userName = bean.name;

        config.userId = bean.userNum;

        // The room id is passed as its decimal string, e.g. 123 becomes "123"; the callback's
        // string message is shown as a short toast on the application context.
        PBRoomUI.enterPBRoom(this.getCurrentActivity(), String.valueOf(bean.roomId), bean.token, "-1", config, (s) -> {
            Toast.makeText(this.getReactApplicationContext(), s, Toast.LENGTH_SHORT).show();
        });
    }

    @ReactMethod
    public void videoPlay(ReadableMap map) {
        if (this.getCurrentActivity() == null) return;

        BjySdkModule.Bean bean = this.mapToBean(map);
        Bundle bundle = new Bundle();
        bundle.putString("token", bean.token);
        // Offline mode is derived from the token, not from the map's isOffline key: a null or
        // empty token gives true, any other token false.
        bundle.putBoolean("isOffline", TextUtils.isEmpty(bean.token));
        // videoId is a copy of roomId made in mapToBean, so JS passes the video id under the
        // roomId key.
        bundle.putLong("videoId", bean.videoId);
        bundle.putString("userName", bean.name);
        bundle.putString("userId", bean.userNum);

        // The bundle travels as intent extras to VideoPlayWrapperActivity, which is started from
        // the current activity.
        Intent intent = new Intent(this.getCurrentActivity(), VideoPlayWrapperActivity.class);
        intent.putExtras(bundle);
        this.getCurrentActivity().startActivity(intent);
    }

    @ReactMethod
    public void liveShow(ReadableMap map) {
        if (this.getCurrentActivity() == null) return;

        Bean bean = this.mapToBean(map);

        // share clicks are forwarded to the JS side
        CallbackManager.getInstance().setShareListener(new LPShareListener()
        {
            // The list is cleared on every call, so getSharePlatforms always returns the same
            // empty list.
            private ArrayList<LPShareModel> lpShareModels = new ArrayList<>();
            @Override
            public ArrayList<? extends LPShareModel> getSharePlatforms()
            {
                lpShareModels.clear();
                return lpShareModels;
            }

            @Override
            public void onShareClicked(Context context, LPConstants.LPShareType shareType)
            {
                // This local map shadows the method parameter; each click sends the courseId
                // captured when liveShow ran, plus the share type's code, to JS as
                // LIVE_SHOW_SHARE_COURSE.
                WritableMap map = Arguments.createMap();
                map.putInt("courseId", bean.courseId);
                map.putInt("shareType", shareType.getType());

                RnHelper.sendEvent("LIVE_SHOW_SHARE_COURSE", map);
            }

            // Room info callbacks are accepted and ignored.
            @Override
            public void roomInfoCallback(long roomId, int userType)
            {
            }
        });

        // The exit listener is replaced with one that closes the room at once; leaving the room
        // is not reported to JS.
        CallbackManager.getInstance().setExitListener((context, exitCallback) -> {
            exitCallback.exit();
        });

        // Unlike live and smallClass, there is no join-code fallback here: a roomId of 0 is passed
        // to the signed model as is.
        LPSignEnterRoomModel signEnterRoomModel = new LPSignEnterRoomModel(bean.roomId,
                bean.name,
                bean.userNum,
                bean.avatar,
                bean.groupId,
                LPConstants.LPUserType.from(bean.userType),
                bean.sign);
        LiveShowSDKWithUI.enterRoom(this.getCurrentActivity(), signEnterRoomModel);
    }

    @ReactMethod
    public void smallClass(ReadableMap map) {
        if (this.getCurrentActivity() == null) return;

        Bean bean = this.mapToBean(map);

        // Same split as live, but the join-code branch first shows a toast before entering anyway.
        if (bean.roomId != 0) {
            LPSignEnterRoomModel signEnterRoomModel =
                    new LPSignEnterRoomModel(bean.roomId, bean.name, bean.userNum, bean.avatar, bean.groupId, LPConstants.LPUserType.from(bean.userType), bean.sign);

            InteractiveClassUI.enterRoom(getCurrentActivity(), signEnterRoomModel);
        } else {
            // The toast only informs the user; entry still continues through the join-code model
            // on the next lines.
            Toast.makeText(this.getCurrentActivity(), "没有房间号", Toast.LENGTH_SHORT).show();
            final LPJoinCodeEnterRoomModel lpJoinCodeEnterRoomModel = new LPJoinCodeEnterRoomModel(bean.code, bean.name);
            InteractiveClassUI.enterRoom(getCurrentActivity(), lpJoinCodeEnterRoomModel);
        }
    }

    /**
     * Every field is read by key through DataChangeHelper, so a missing key gets whatever default
     * those helpers return. userType is not read, and isOffline is read but not used by any caller
     * here.
     */
    public BjySdkModule.Bean mapToBean(ReadableMap map) {
        BjySdkModule.Bean bean = new BjySdkModule.Bean();
        bean.roomId = DataChangeHelper.getIntVal(map, "roomId");
        bean.name = DataChangeHelper.getStringVal(map, "name");
        bean.userNum = DataChangeHelper.getStringVal(map, "userNum");
        bean.avatar = DataChangeHelper.getStringVal(map, "avatar");
        bean.sign = DataChangeHelper.getStringVal(map, "sign");
        bean.code = DataChangeHelper.getStringVal(map, "code");
        bean.groupId = DataChangeHelper.getIntVal(map, "groupId");

        bean.token = DataChangeHelper.getStringVal(map, "token");

        bean.isOffline = DataChangeHelper.getBooleanVal(map, "isOffline");

        bean.courseId = DataChangeHelper.getIntVal(map, "courseId");
        // There is no separate videoId key; it copies roomId so videoPlay can forward it.
        bean.videoId = bean.roomId;

        return bean;
    }

    /**
     * Plain holder whose package-private fields are filled only by mapToBean; userType keeps its
     * initial 0.
     */
    private static class Bean {
        long roomId;
        int userType = 0;
        String name;
        String userNum;
        int groupId;
        String avatar;
        String sign;
        String code;

        String token;
        boolean isOffline;
        long videoId;

        int courseId;
    }

    @Override
    public String getName() {
        // JS finds this module under this name in NativeModules.
        return "BjySdkModule";
    }

    /**
     * Share entry holding an icon resource, a label and a share type. hasCorner is always true,
     * the corner text reuses the icon label, and getShareIcon and getShareIconRes return the same
     * value.
     */
    static class LPShareBean extends LPShareModel {
        private int shareIcon;
        private String shareIconText;
        private LPConstants.LPShareType shareType;

        public LPShareBean(int shareIcon, String shareIconText, LPConstants.LPShareType shareType) {
            this.shareIcon = shareIcon;
            this.shareIconText = shareIconText;
            this.shareType = shareType;
        }

        public void setShareIcon(int shareIcon) {
            this.shareIcon = shareIcon;
        }

        public void setShareIconText(String shareIconText) {
            this.shareIconText = shareIconText;
        }

        public void setShareType(LPConstants.LPShareType shareType) {
            this.shareType = shareType;
        }

        public int getShareIcon() {
            return shareIcon;
        }

        @Override
        public String getShareIconText() {
            return shareIconText;
        }

        @Override
        public boolean hasCorner() {
            return true;
        }

        @Override
        public int getShareIconRes() {
            return shareIcon;
        }

        @Override
        public String getCornerText() {
            return shareIconText;
        }

        @Override
        public LPConstants.LPShareType getShareType() {
            return shareType;
        }
    }
}
