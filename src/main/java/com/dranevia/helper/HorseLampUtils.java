/*
 * Builds the player SDK's playback extras: a top-right watermark taken from the stored URL, and a
 * rolling marquee tied to the signed-in user. The video and live paths both turn off
 * picture-in-picture and read the watermark URL through VideoPlayConfigHelper, while user details
 * come from AccountHelper. The SDK settings are static fields, so each call overwrites whatever an
 * earlier call set.
 */
package com.dranevia.helper;

import com.baijiayun.BJYPlayerSDK;
import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.models.LPHorseLamp;
import com.baijiayun.livecore.models.launch.LPEnterRoomNative;
import com.baijiayun.videoplayer.bean.VideoItem;
import com.baijiayun.videoplayer.ui.bean.VideoPlayerConfig;
import com.dranevia.bean.user.UserInfoBean;
import com.nj.baijiayun.basic.utils.StringUtils;

public class HorseLampUtils {
    /**
     * 获取视频播放配置
     */
    public static VideoPlayerConfig getVideoPlayerConfig(){
        BJYPlayerSDK.supportPiP=false;
        //播放器水印
        BJYPlayerSDK.waterMark = new VideoItem.WaterMark();
        BJYPlayerSDK.waterMark.pos = LPConstants.LPPosition.RIGHT_TOP;
        BJYPlayerSDK.waterMark.url = VideoPlayConfigHelper.getInstance().getPlayWaterUrl();

        //播放器跑马灯
        UserInfoBean userInfoBean = AccountHelper.getInstance().getInfo();
        // With no signed-in user the SDK watermark above is still set, but the returned config
        // carries no user identity and no marquee.
        if (userInfoBean == null){
            return new VideoPlayerConfig();
        }

        String name = userInfoBean.getNickname();
        int id = userInfoBean.getId();
        String mobile = userInfoBean.getMobile();
        if (StringUtils.isEmpty(mobile)){
            mobile = "";
        }
        // The numeric id is passed as text, for example id 42 becomes "42".
        VideoPlayerConfig config = new VideoPlayerConfig(name,""+id);
        //马灯样式
        LPHorseLamp lamp = new LPHorseLamp(mobile);
        lamp.type=1;
        lamp.displayMode = "roll";
        lamp.displayRollDuration = 30;
        lamp.displayBlinkDuration = 30;
        lamp.backgroundColor = "#FFFFFF";
        lamp.color = "#000000";
        lamp.backgroundOpacity = 0.5f;
        lamp.opacity = 0.5f;
        config.setHorseLamp(lamp);
        return config;
    }

    /**
     * 获取直播水印
     */
    public static LPEnterRoomNative.LPWaterMark getLiveWaterMark(){
        BJYPlayerSDK.supportPiP=false;
        LPEnterRoomNative.LPWaterMark waterMark = new LPEnterRoomNative.LPWaterMark();
        waterMark.pos = 2;
        waterMark.url = VideoPlayConfigHelper.getInstance().getPlayWaterUrl();
        return waterMark;
    }

    /**
     * 获取直播跑马灯文字，优先手机号，否则昵称
     */
    public static String getLiveVideoHorse(){
        UserInfoBean userInfoBean = AccountHelper.getInstance().getInfo();
        if (userInfoBean == null){
            return "";
        }

        String name = userInfoBean.getNickname();
        String mobile = userInfoBean.getMobile();
        // A null or empty mobile falls back to the nickname as the live marquee text.
        if (mobile == null || mobile.equals("")){
            return name;
        }
        return mobile;
    }
}
