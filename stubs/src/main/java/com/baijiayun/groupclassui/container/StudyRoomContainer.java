// Stand-in for the small-group kit's study room seat area (not served): the seats of a study room.
package com.baijiayun.groupclassui.container;

import android.content.Context;
import android.util.AttributeSet;

public class StudyRoomContainer extends SeatContainer {
    public StudyRoomContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
