// Stand-in for the SDK's repackaged Glide (not served): the served Glide itself.
package com.baijiayun.glide;

import android.app.Activity;

import com.bumptech.glide.RequestManager;

public class Glide {
    public static RequestManager with(Activity activity) {
        return com.bumptech.glide.Glide.with(activity);
    }
}
