// Stand-in for the player SDK's aspect ratios (not served); the ordinal is the XML attribute value.
package com.baijiayun.videoplayer.render;

public enum AspectRatio {
    AspectRatio_FIT_PARENT, AspectRatio_FILL_PARENT
}
