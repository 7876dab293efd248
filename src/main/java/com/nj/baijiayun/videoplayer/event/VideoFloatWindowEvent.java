/*
 * Holds one boolean quit flag, set in the constructor and readable or replaceable through its
 * accessors.
 */
package com.nj.baijiayun.videoplayer.event;

public class VideoFloatWindowEvent {
    private boolean isQuit;

    public VideoFloatWindowEvent(boolean quit) {
        isQuit = quit;
    }

    public boolean isQuit() {
        return isQuit;
    }

    public void setQuit(boolean quit) {
        isQuit = quit;
    }
}
