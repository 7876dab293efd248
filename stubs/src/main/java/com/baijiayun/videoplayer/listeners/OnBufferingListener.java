// Stand-in for the player SDK's listener of buffering start and end (not served).
package com.baijiayun.videoplayer.listeners;

public interface OnBufferingListener {
    void onBufferingStart();
    void onBufferingEnd();
}
