/*
 * Singleton wrapper over the shared preferences store for two player settings: what happens after
 * a video finishes, and the watermark URL. Each read goes straight to SharedPrefsHelper, so
 * nothing is cached here.
 */
package com.dranevia.helper;

import com.dranevia.helper.sp.SharedPrefsHelper;

public class VideoPlayConfigHelper {
    private static volatile VideoPlayConfigHelper instance = null;
    private VideoPlayConfigHelper(){}

    /**
     * Double-checked locking, where the volatile field keeps other threads from seeing a partly
     * built instance.
     */
    public static VideoPlayConfigHelper getInstance() {
        if (instance == null) {
            synchronized (VideoPlayConfigHelper.class) {
                if (instance == null) {
                    instance = new VideoPlayConfigHelper();
                }
            }
        }
        return instance;
    }

    //视频播放完成后状态 下一个
    private static final int VIDEO_PLAY_NEXT = 1;
    //视频播放完成后状态 暂停
    private static final int VIDEO_PLAY_PAUSE = 2;
    //视频播放完成后状态 循环播放
    private static final int VIDEO_PLAY_LOOP = 3;

    /**
     * An unset status reads as 0, so this check and the two below all return false until a status
     * has been saved.
     */
    public boolean isVideoPlayStatusNext(){
        int status = SharedPrefsHelper.getVideoPlayStatus();
        return status == VIDEO_PLAY_NEXT;
    }

    public boolean isVideoPlayStatusPause(){
        int status = SharedPrefsHelper.getVideoPlayStatus();
        return status == VIDEO_PLAY_PAUSE;
    }

    public boolean isVideoPlayStatusLoop(){
        int status = SharedPrefsHelper.getVideoPlayStatus();
        return status == VIDEO_PLAY_LOOP;
    }

    public void saveVideoPlayStatus(int status){
        SharedPrefsHelper.setVideoPlayStatus(status);
    }

    public String getPlayWaterUrl(){
        return SharedPrefsHelper.getPlayWaterUrl();
    }

    public void savePlayWaterUrl(String url){
        SharedPrefsHelper.setPlayWaterUrl(url);
    }
}
