// Stand-in for the player SDK's listener of the loaded part, in percent (not served).
package com.baijiayun.videoplayer.listeners;

public interface OnBufferUpdateListener {
    void onBufferingUpdate(int percent);
}
