// Stand-in for the live SDK's red packet model (not served): a red packet published in the room.
package com.baijiayun.livecore.models;

public class LPRedPacketModel {
}
