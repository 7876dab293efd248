// Stand-in for the live SDK's whiteboard picture shape (not served).
package com.baijiayun.livecore.ppt.whiteboard.shape;

public class BitmapShape {
}
