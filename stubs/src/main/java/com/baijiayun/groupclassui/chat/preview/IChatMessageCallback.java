// Stand-in for the small-group kit's chat picture callback (not served): what the room does with chat pictures.
package com.baijiayun.groupclassui.chat.preview;

import java.util.List;

public interface IChatMessageCallback {
    void displayImage(List<String> imgList, int pos);

    void transferToCourseware(String path);
}
