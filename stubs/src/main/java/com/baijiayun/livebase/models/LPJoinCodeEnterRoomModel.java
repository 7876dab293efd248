// Stand-in for the live SDK's join-code room entry (not served).
package com.baijiayun.livebase.models;

import java.io.Serializable;

public class LPJoinCodeEnterRoomModel implements Serializable {
    public String joinCode;
    public String userName;

    public LPJoinCodeEnterRoomModel(String joinCode, String userName) {
        this.joinCode = joinCode;
        this.userName = userName;
    }
}
