// Stand-in for the player SDK's listener of the subtitles of the video (not served).
package com.baijiayun.videoplayer.listeners;

public interface OnCubChangeListener {
    void onCubChange(java.util.List<com.baijiayun.videoplayer.bean.CubeEntity> cubeEntities);
}
