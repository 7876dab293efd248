// Stand-in for the live SDK's signed room entry (not served): who enters which room.
package com.baijiayun.livebase.models;

import com.baijiayun.livebase.context.LPConstants;

import java.io.Serializable;

public class LPSignEnterRoomModel implements Serializable {
    public long roomId;
    public String userName;
    public String userNumber;
    public String avatar;
    public int groupId;
    public LPConstants.LPUserType userType;
    public String sign;

    public LPSignEnterRoomModel(long roomId, String userName, String userNumber, String avatar, int groupId,
                                LPConstants.LPUserType userType, String sign) {
        this.roomId = roomId;
        this.userName = userName;
        this.userNumber = userNumber;
        this.avatar = avatar;
        this.groupId = groupId;
        this.userType = userType;
        this.sign = sign;
    }
}
