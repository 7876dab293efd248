// Stand-in for the live SDK's awards of one user (not served): the total and the count of each award type.
package com.baijiayun.livecore.models;

import java.util.HashMap;

public class LPAwardUserInfo {
    public int count;
    public HashMap<String, Integer> typeCount;

    public LPAwardUserInfo(int count, HashMap<String, Integer> typeCount) {
        this.count = count;
        this.typeCount = typeCount;
    }
}
