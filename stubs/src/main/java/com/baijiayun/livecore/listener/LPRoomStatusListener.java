// Stand-in for the live SDK's room status listener (not served): launch progress, result and room errors.
package com.baijiayun.livecore.listener;

import com.baijiayun.livebase.context.LPError;
import com.baijiayun.livecore.context.LiveRoom;

/**
 * Callbacks for launch progress, launch result, errors while live and leaving the room.
 */
public interface LPRoomStatusListener {
    void onLivingError(LPError error);

    void onLaunchSteps(int step, int total);

    void onLaunchError(LPError error);

    void onLaunchSuccess(LiveRoom liveRoom);

    void onQuitRoom();
}
