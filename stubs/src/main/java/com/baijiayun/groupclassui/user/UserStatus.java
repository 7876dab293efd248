// Stand-in for the small-group kit's user list state (not served).
package com.baijiayun.groupclassui.user;

public enum UserStatus {UserList, HandsupList, Close}
