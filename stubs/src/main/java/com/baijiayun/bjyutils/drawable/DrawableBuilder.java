// Stand-in for the SDK utils' drawable builder (not served): a solid shape.
package com.baijiayun.bjyutils.drawable;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class DrawableBuilder {
    private final GradientDrawable drawable = new GradientDrawable();

    public DrawableBuilder solidColor(int color) {
        drawable.setColor(color);
        return this;
    }

    public DrawableBuilder cornerRadius(int radius) {
        drawable.setCornerRadius(radius);
        return this;
    }

    public DrawableBuilder oval() {
        drawable.setShape(GradientDrawable.OVAL);
        return this;
    }

    public Drawable build() {
        return drawable;
    }
}
