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

    // ---- For the toolbox and answer sheet: outlines and shapes ----

    private int strokeWidth;
    private int strokeColor;

    public DrawableBuilder strokeColor(int color) {
        strokeColor = color;
        drawable.setStroke(strokeWidth, strokeColor);
        return this;
    }

    public DrawableBuilder strokeWidth(int width) {
        strokeWidth = width;
        drawable.setStroke(strokeWidth, strokeColor);
        return this;
    }

    /**
     * Radii of the top-left, top-right, bottom-right and bottom-left corners.
     */
    public DrawableBuilder cornerRadii(int topLeft, int topRight, int bottomRight, int bottomLeft) {
        drawable.setCornerRadii(new float[]{topLeft, topLeft, topRight, topRight,
                bottomRight, bottomRight, bottomLeft, bottomLeft});
        return this;
    }

    public DrawableBuilder rectangle() {
        drawable.setShape(GradientDrawable.RECTANGLE);
        return this;
    }
}
