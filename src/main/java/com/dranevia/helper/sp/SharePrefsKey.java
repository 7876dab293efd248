/*
 * Key names for the single shared preferences file used by SharedPrefsHelper.
 */
package com.dranevia.helper.sp;

public interface SharePrefsKey {
    //公共一个sp文件
    String SP_NAME = "sp_common_name";
    //阅读是否开启护眼模式
    String KEY_EYE_PROTECTION = "key_eye_protection";
    //视频播放完成后状态
    String KEY_VIDEO_PLAY_STATUS = "key_video_play_status";
    //播放 播放水印url
    String KEY_PLAY_WATER_URL = "key_play_water_url";
}
