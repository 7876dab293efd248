// Stand-in for the player SDK's render view (not served): nothing is decoded, so it only keeps
// the render type and aspect ratio it is given.
package com.baijiayun.videoplayer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.baijiayun.videoplayer.render.AspectRatio;

public class BJYPlayerView extends FrameLayout {
    private int renderType;
    private AspectRatio aspectRatio = AspectRatio.AspectRatio_FILL_PARENT;

    public BJYPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRenderType(int renderType) {
        this.renderType = renderType;
    }

    public void setAspectRatio(AspectRatio aspectRatio) {
        this.aspectRatio = aspectRatio;
        requestLayout();
    }
}
