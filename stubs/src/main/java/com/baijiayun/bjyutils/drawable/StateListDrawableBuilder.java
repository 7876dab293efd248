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

    // ---- Added for the answer sheet (issue 11) ----

    /**
     * The drawable while the view is not selected.
     */
    public StateListDrawableBuilder normal(Drawable normal) {
        drawable.addState(new int[]{-android.R.attr.state_selected}, normal);
        return this;
    }
}
