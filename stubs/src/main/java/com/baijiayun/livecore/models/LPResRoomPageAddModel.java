// Stand-in for the live SDK's whiteboard-add answer (not served): the new whiteboard id, negative on failure.
package com.baijiayun.livecore.models;

public class LPResRoomPageAddModel {
    public int pageId;

    public LPResRoomPageAddModel(int pageId) {
        this.pageId = pageId;
    }
}
