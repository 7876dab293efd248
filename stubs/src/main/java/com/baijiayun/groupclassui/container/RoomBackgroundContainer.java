// Stand-in for the small-group kit's room background (not served): the room's background picture.
package com.baijiayun.groupclassui.container;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class RoomBackgroundContainer extends FrameLayout {
    public RoomBackgroundContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBgUrl(String url) {
        removeAllViews();
        if (TextUtils.isEmpty(url)) return;
        ImageView image = new ImageView(getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(image);
        Glide.with(this).load(url).into(image);
    }
}
