// Stand-in for the small-group kit's video menu area (not served): the menu of one user's video.
package com.baijiayun.groupclassui.container;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baijiayun.groupclassui.model.VideoMenuControlModel;

public class VideoMenuContainer extends FrameLayout {
    public VideoMenuContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addMenu(VideoMenuControlModel model) {
        removeAllViews();
        TextView menu = new TextView(getContext());
        menu.setText(model.userName);
        addView(menu);
    }

    public void removeMenu() {
        removeAllViews();
    }
}
