// Stand-in for the small-group kit's room status listener (not served).
package com.baijiayun.groupclassui.window;

public interface IRoomStatusListener {
    void onRoomStatusChange(boolean active);
}
