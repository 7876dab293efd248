// Stand-in for the live SDK's product-link click report (not served).
package com.baijiayun.livecore.models;

public class LPProductLinkClickEventModel {
    public String productLink;
    public String roomId;
    public int groupId;
    public String userName;
    public String userNumber;
}
