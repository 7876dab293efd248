// Stand-in for the live SDK's entry class (not served): the statics the app sets.
package com.baijiayun.livecore;

import com.baijiayun.livebase.models.LPHorseLamp;
import com.baijiayun.livecore.models.launch.LPEnterRoomNative;

public class LiveSDK {
    public static String customEnvironmentPrefix;
    public static LPEnterRoomNative.LPWaterMark waterMark;
    public static LPHorseLamp horseLamp;
}
