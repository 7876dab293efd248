// Stand-in for the player UI SDK's player settings (not served): its constructors and fields as used.
package com.baijiayun.videoplayer.ui.bean;

import com.baijiayun.livebase.models.LPHorseLamp;

import java.io.Serializable;

public class VideoPlayerConfig implements Serializable {
    public String userName;
    public String userId;
    public boolean supportBreakPointPlay;
    public boolean supportBackgroundAudio;
    public boolean supportSeek = true;
    public boolean supportVideoRate = true;
    public LPHorseLamp horseLamp;

    public VideoPlayerConfig() {
    }

    public VideoPlayerConfig(String userName, String userId) {
        this.userName = userName;
        this.userId = userId;
    }

    public void setHorseLamp(LPHorseLamp horseLamp) {
        this.horseLamp = horseLamp;
    }
}
