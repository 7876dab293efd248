// Stand-in for the live SDK's room context (not served): the current user and room info, and the
// loopback room server, web server and global view model of that room.
package com.baijiayun.livecore.context;

import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.models.imodels.IUserModel;
import com.baijiayun.livecore.models.launch.LPEnterRoomNative;
import com.baijiayun.livecore.network.LPRoomServer;
import com.baijiayun.livecore.network.LPWebServer;
import com.baijiayun.livecore.viewmodels.GlobalVM;

import java.util.UUID;

public class LPSDKContext {
    private final IUserModel currentUser;
    private final LPEnterRoomNative.LPRoomInfo roomInfo;
    /** The token the room hands out on entry. */
    private final String roomToken = UUID.randomUUID().toString();
    private final LPConstants.LPDeployType deployType = LPConstants.LPDeployType.Product;
    private final LPWebServer webServer;
    private final LPRoomServer roomServer;
    private final GlobalVM globalVM;

    public LPSDKContext(IUserModel currentUser, LPEnterRoomNative.LPRoomInfo roomInfo) {
        this.currentUser = currentUser;
        this.roomInfo = roomInfo;
        webServer = new LPWebServer(this);
        roomServer = new LPRoomServer(this);
        globalVM = new GlobalVM(this);
    }

    public IUserModel getCurrentUser() {
        return currentUser;
    }

    public LPEnterRoomNative.LPRoomInfo getRoomInfo() {
        return roomInfo;
    }

    public String getRoomToken() {
        return roomToken;
    }

    public LPConstants.LPDeployType getDeployType() {
        return deployType;
    }

    public LPRoomServer getRoomServer() {
        return roomServer;
    }

    public LPWebServer getWebServer() {
        return webServer;
    }

    public GlobalVM getGlobalVM() {
        return globalVM;
    }

    public boolean isTeacherOrAssistant() {
        return currentUser.getType() == LPConstants.LPUserType.Teacher || currentUser.getType() == LPConstants.LPUserType.Assistant;
    }

    public boolean isAudition() {
        return roomInfo.audition;
    }

    public boolean enableMultiWhiteboard() {
        return roomInfo.enableMultiWhiteboard;
    }
}
