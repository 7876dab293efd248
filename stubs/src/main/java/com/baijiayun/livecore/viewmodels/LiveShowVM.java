// Stand-in for the live SDK's live-show view model (not served): reports clicks on product links to the room.
package com.baijiayun.livecore.viewmodels;

import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.models.LPProductLinkClickEventModel;

public class LiveShowVM {
    private final LiveRoom liveRoom;

    public LiveShowVM(LiveRoom liveRoom) {
        this.liveRoom = liveRoom;
    }

    public void uploadProductLinkClickEvent(LPProductLinkClickEventModel model) {
        liveRoom.getLoopbackRoom().reportProductLinkClick(model);
    }
}
