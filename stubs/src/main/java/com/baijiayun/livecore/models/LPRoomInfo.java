// Stand-in for the live SDK's room information (not served).
package com.baijiayun.livecore.models;

import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livecore.models.launch.LPEnterRoomNative;

public class LPRoomInfo extends LPEnterRoomNative.LPRoomInfo {
    public LPConstants.LPRoomType roomType = LPConstants.LPRoomType.NewSmallGroup;
    /**
     * The room's theme colour ("#RRGGBB"), or null for the default theme.
     */
    public String customColor;
    public String backgroundUrl;
    public int webRTCType;
}
