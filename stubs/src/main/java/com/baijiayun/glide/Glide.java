// Stand-in for the player SDK's bundled image loader (not served): hands on to Glide itself.
package com.baijiayun.glide;

import android.content.Context;
import android.view.View;

import com.bumptech.glide.RequestManager;

public class Glide {
    public static RequestManager with(Context context) {
        return com.bumptech.glide.Glide.with(context);
    }

    public static RequestManager with(View view) {
        return com.bumptech.glide.Glide.with(view);
    }
}
