// Stand-in for the small-group kit's video menu request (not served).
package com.baijiayun.groupclassui.model;

public class VideoMenuControlModel {
    public String userName;
    private final boolean show;

    public VideoMenuControlModel(boolean show, String userName) {
        this.show = show;
        this.userName = userName;
    }

    public boolean isShow() {
        return show;
    }
}
