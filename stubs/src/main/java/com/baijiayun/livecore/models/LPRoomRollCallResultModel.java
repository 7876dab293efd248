// Stand-in for the live SDK's roll call result (not served).
package com.baijiayun.livecore.models;

public class LPRoomRollCallResultModel {
}
