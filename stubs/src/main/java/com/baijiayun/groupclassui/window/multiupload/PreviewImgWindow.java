// Stand-in for the small-group kit's picture preview (not served).
package com.baijiayun.groupclassui.window.multiupload;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.baijiayun.liveuibase.base.BaseWindow;
import com.bumptech.glide.Glide;

public class PreviewImgWindow extends BaseWindow {
    private String path;

    public PreviewImgWindow(Context context, String path) {
        super(context);
        this.path = path;
    }

    @Override
    protected View onCreateView(Context context) {
        ImageView image = new ImageView(context);
        Glide.with(context).load(path).into(image);
        return image;
    }

    public void setImgPath(String path) {
        this.path = path;
        if (view != null) Glide.with(context).load(path).into((ImageView) view);
    }
}
