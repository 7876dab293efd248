// Stand-in for the small-group kit's video container interface (not served).
package com.baijiayun.groupclassui.container;

import android.view.View;

import com.baijiayun.livecore.viewmodels.StudyRoomVM;

public interface VideoContainerListener {
    void initVideo();

    View getVideoDragLayer();

    void switchStudyRoomMode(StudyRoomVM.StudyRoomLayout layout);

    void switchLayoutMode(boolean board);

    void release();
}
