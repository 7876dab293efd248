// Stand-in for the live SDK's constants (not served): the entries the code uses.
package com.baijiayun.livebase.context;

public class LPConstants {
    public enum LPPosition {LEFT_TOP, RIGHT_TOP, RIGHT_BOTTOM, LEFT_BOTTOM}
}
