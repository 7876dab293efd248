// Stand-in for the live SDK's document page (not served): one page; whiteboards have docId "0" and their id as page.
package com.baijiayun.livecore.models;

public class LPDocModel {
    public String docId;
    public int page;

    public LPDocModel(String docId, int page) {
        this.docId = docId;
        this.page = page;
    }
}
