// Stand-in for the player SDK's listener of errors (not served).
package com.baijiayun.videoplayer.listeners;

public interface OnPlayerErrorListener {
    void onError(com.baijiayun.videoplayer.player.PlayerError error);
}
