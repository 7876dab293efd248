// Stand-in for the player SDK's listener of the playing position, in seconds (not served).
package com.baijiayun.videoplayer.listeners;

public interface OnPlayingTimeChangeListener {
    void onPlayingTimeChange(int currentTime, int duration);
}
