// Stand-in for the small-group kit's video window (not served): one user's video, by media id.
package com.baijiayun.groupclassui.window.video;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.baijiayun.liveuibase.base.BaseWindow;

public class VideoWindow extends BaseWindow {
    private final String mediaId;

    public VideoWindow(Context context, String mediaId) {
        super(context);
        this.mediaId = mediaId;
    }

    public String getMediaId() {
        return mediaId;
    }

    @Override
    protected View onCreateView(Context context) {
        View video = new View(context);
        video.setBackgroundColor(Color.BLACK);
        return video;
    }
}
