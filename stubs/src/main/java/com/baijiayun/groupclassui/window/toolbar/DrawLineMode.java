// Stand-in for the small-group kit's drawing line modes (not served).
package com.baijiayun.groupclassui.window.toolbar;

public enum DrawLineMode {NONE, PEN_MODE, MARKER_MODE}
