// Stand-in for the live UI kit's share platform entry (not served).
package com.baijiayun.liveuibase.listeners.share;

import com.baijiayun.livebase.context.LPConstants;

public abstract class LPShareModel {
    public abstract String getShareIconText();

    public abstract boolean hasCorner();

    public abstract int getShareIconRes();

    public abstract String getCornerText();

    public abstract LPConstants.LPShareType getShareType();
}
