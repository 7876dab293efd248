/*
 * Static getters and setters that read and write the app's common preferences file through
 * SharedPrefsUtil, using the application context and the keys inherited from SharePrefsKey.
 */
package com.dranevia.helper.sp;

import com.dranevia.MainApplication;
import com.dranevia.utils.SharedPrefsUtil;

public class SharedPrefsHelper implements SharePrefsKey {

    /**
     * 保存眼保护状态
     */
    public static void setEyeProtection(boolean eyeProtection){
        SharedPrefsUtil.putValue(MainApplication.getApplication(),SP_NAME,KEY_EYE_PROTECTION,eyeProtection);
    }

    /**
     * 获取眼保护状态
     */
    public static boolean getEyeProtection(){
        // Eye protection reads as off until a value has been saved.
        return SharedPrefsUtil.getValue(MainApplication.getApplication(),SP_NAME,KEY_EYE_PROTECTION,false);
    }

    /**
     * 获取视频播放完成状态
     */
    public static int getVideoPlayStatus(){
        // Passes 0 as the fallback when no status was saved, which matches none of the status
        // constants in VideoPlayConfigHelper.
        return SharedPrefsUtil.getValue(MainApplication.getApplication(),SP_NAME,KEY_VIDEO_PLAY_STATUS,0);
    }

    /**
     * 保存视频播放完成状态
     */
    public static void setVideoPlayStatus(int videoPlayStatus){
        SharedPrefsUtil.putValue(MainApplication.getApplication(),SP_NAME,KEY_VIDEO_PLAY_STATUS,videoPlayStatus);
    }

    /**
     * 获取播放水印Url
     */
    public static String getPlayWaterUrl(){
        // Passes an empty URL as the fallback when none was saved.
        return SharedPrefsUtil.getValue(MainApplication.getApplication(),SP_NAME,KEY_PLAY_WATER_URL,"");
    }

    /**
     * 保存播放水印url
     */
    public static void setPlayWaterUrl(String waterUrl){
        SharedPrefsUtil.putValue(MainApplication.getApplication(),SP_NAME,KEY_PLAY_WATER_URL,waterUrl);
    }
}
