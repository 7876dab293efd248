// Stand-in for the small-group kit's blackboard area (not served): the board the courseware shows on.
package com.baijiayun.groupclassui.container;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class SyncContainer extends FrameLayout {
    private View board;
    private Boolean localPlay;

    public SyncContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initView() {
        removeAllViews();
        board = new View(getContext());
        board.setBackgroundColor(Color.WHITE);
        addView(board);
    }

    public void invalidateTextBoundary() {
        if (board != null) board.invalidate();
    }

    public void updatePPTView(Boolean localPlay) {
        this.localPlay = localPlay;
        if (board != null) board.requestLayout();
    }
}
