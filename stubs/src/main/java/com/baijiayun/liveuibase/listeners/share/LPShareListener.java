// Stand-in for the live UI kit's share listener (not served).
package com.baijiayun.liveuibase.listeners.share;

import android.content.Context;

import com.baijiayun.livebase.context.LPConstants;

import java.util.ArrayList;

public interface LPShareListener {
    ArrayList<? extends LPShareModel> getSharePlatforms();

    void onShareClicked(Context context, LPConstants.LPShareType type);

    void roomInfoCallback(long roomId, int userType);
}
