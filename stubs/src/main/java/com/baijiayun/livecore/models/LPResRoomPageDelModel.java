// Stand-in for the live SDK's whiteboard-delete answer (not served): the deleted id, negative on failure.
package com.baijiayun.livecore.models;

public class LPResRoomPageDelModel {
    public int pageId;

    public LPResRoomPageDelModel(int pageId) {
        this.pageId = pageId;
    }
}
