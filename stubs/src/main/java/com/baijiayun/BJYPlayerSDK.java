// Stand-in for the player SDK's global settings (not served): the statics the app reads and sets.
package com.baijiayun;

import com.baijiayun.videoplayer.bean.VideoItem;

public class BJYPlayerSDK {
    public static boolean supportPiP = true;
    public static VideoItem.WaterMark waterMark;
}
