// Stand-in for the UI kit's router listener (not served): what a room activity offers the kit's windows.
package com.baijiayun.liveuibase.base;

import com.baijiayun.livecore.context.LiveRoom;

public interface RouterListener {
    LiveRoom getLiveRoom();

    void onDismissAnswerer();
}
