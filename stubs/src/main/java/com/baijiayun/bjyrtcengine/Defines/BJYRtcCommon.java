// Stand-in for the RTC engine's common definitions (not served): the remote video stream types.
package com.baijiayun.bjyrtcengine.Defines;

public class BJYRtcCommon {
    public enum DualStreamType {VIDEO_STREAM_HIGH, VIDEO_STREAM_LOW}
}
