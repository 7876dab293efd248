// Stand-in for the SDK utilities' state-list builder (not served): a drawable per view state.
package com.baijiayun.bjyutils.drawable;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

public class StateListDrawableBuilder {
    private final StateListDrawable drawable = new StateListDrawable();

    public StateListDrawableBuilder selected(Drawable selected) {
        drawable.addState(new int[]{android.R.attr.state_selected}, selected);
        return this;
    }

    public Drawable build() {
        return drawable;
    }

    // ---- For the answer sheet ----

    /**
     * The drawable while the view is not selected.
     */
    public StateListDrawableBuilder normal(Drawable normal) {
        drawable.addState(new int[]{-android.R.attr.state_selected}, normal);
        return this;
    }
}
