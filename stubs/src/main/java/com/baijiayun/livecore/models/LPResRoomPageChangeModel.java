// Stand-in for the live SDK's page-change message (not served): the page and who turned to it.
package com.baijiayun.livecore.models;

public class LPResRoomPageChangeModel {
    public String docId;
    public int page;
    public String userId;

    public LPResRoomPageChangeModel(String docId, int page, String userId) {
        this.docId = docId;
        this.page = page;
        this.userId = userId;
    }
}
