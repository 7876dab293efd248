// Stand-in for the UI kit's red packet presenter (not served).
package com.baijiayun.liveuibase.toolbox.redpacket;

import com.baijiayun.livecore.models.LPRedPacketModel;
import com.baijiayun.liveuibase.base.RouterListener;

public class RedPacketPresenter {
    private final RedPacketFragment view;
    private final LPRedPacketModel redPacket;
    private RouterListener routerListener;
    private boolean robbing;

    public RedPacketPresenter(RedPacketFragment view, LPRedPacketModel redPacket) {
        this.view = view;
        this.redPacket = redPacket;
    }

    public void setRouter(RouterListener routerListener) {
        this.routerListener = routerListener;
    }

    /**
     * Whether the user is grabbing this red packet right now.
     */
    public boolean isRobRedPacket() {
        return robbing;
    }

    void rob() {
        robbing = true;
    }

    public void unSubscribe() {
        robbing = false;
    }
}
