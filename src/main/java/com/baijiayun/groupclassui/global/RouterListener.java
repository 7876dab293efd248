/*
 * Declares what a window in the small-group room may ask of its host: the shared router and
 * registration of room-status listeners. It also declares the callbacks a window makes when its
 * panel closes: roll call, Q&A, admin timer, announcement, red-packet publish and settings. Beyond
 * these, a window can invite a user to speak and show or hide the red-packet UI.
 */
package com.baijiayun.groupclassui.global;

import com.baijiayun.groupclassui.window.IRoomStatusListener;
import com.baijiayun.livebase.models.LPUserModel;
import com.baijiayun.livecore.models.LPRedPacketModel;

/**
 * What the small-group room offers its windows. It extends the UI kit's RouterListener, so the kit's
 * windows (the toolbox) that cast their context to that type work in this room too.
 */
public interface RouterListener extends com.baijiayun.liveuibase.base.RouterListener {
    IRouter getRouter();

    void addRoomStatusListener(IRoomStatusListener listener);

    void removeRoomStatusListener(IRoomStatusListener listener);

    void onDismissRollCall(boolean b);

    void inviteToSpeak(LPUserModel user);

    void onDismissQAInteractive();

    void onDismissAdminTimer();

    void onDismissAnnouncement();

    void switchRedPacketUI(boolean show, LPRedPacketModel redPacketModel);

    void onRepublishRedPacket();

    boolean isTvModel();

    void onDismissRedPacketPublish();

    void onDismissSetting();
}
