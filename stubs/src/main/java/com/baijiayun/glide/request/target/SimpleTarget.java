// Stand-in for the player SDK's bundled image loader's simple target (not served): Glide's own, with
// the bundled transition type in its callback.
package com.baijiayun.glide.request.target;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baijiayun.glide.request.transition.Transition;

public abstract class SimpleTarget<Z> extends com.bumptech.glide.request.target.SimpleTarget<Z> {

    public abstract void onResourceReady(Z resource, Transition<? super Z> transition);

    @Override
    public final void onResourceReady(@NonNull Z resource, @Nullable com.bumptech.glide.request.transition.Transition<? super Z> transition) {
        onResourceReady(resource, transition == null ? null : (Transition<Z>) transition::transition);
    }
}
