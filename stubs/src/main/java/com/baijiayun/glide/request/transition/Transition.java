// Stand-in for the player SDK's bundled image loader's transition (not served): Glide's own.
package com.baijiayun.glide.request.transition;

public interface Transition<R> extends com.bumptech.glide.request.transition.Transition<R> {
}
