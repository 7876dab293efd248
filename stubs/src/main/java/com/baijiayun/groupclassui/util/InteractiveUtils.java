// Stand-in for the small-group kit's helpers (not served): the name of the client a user entered from.
package com.baijiayun.groupclassui.util;

import com.baijiayun.livebase.context.LPConstants;

public class InteractiveUtils {
    public static String getEndTypeName(LPConstants.LPEndType endType) {
        if (endType == LPConstants.LPEndType.Android) return "安卓端";
        return String.valueOf(endType);
    }
}
