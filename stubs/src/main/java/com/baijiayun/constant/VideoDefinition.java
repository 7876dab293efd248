// Stand-in for the player SDK's video definitions (not served): the entries the code names.
package com.baijiayun.constant;

public enum VideoDefinition {
    _1080P, _720P, SHD, HD, SD, Audio
}
