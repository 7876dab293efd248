/*
 * A React native module that locks the current activity to portrait.
 */
package com.dranevia.module;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/**
 * Screen orientation of the React Native activity.
 */
public class OrientationModule extends ReactContextBaseJavaModule {

    public OrientationModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        // The name JS uses to find this module among the native modules.
        return "Orientation";
    }

    public void lockToPortrait() {
        // getCurrentActivity can return null; the lock is then skipped.
        Activity activity = getCurrentActivity();
        if (activity == null) {
            return;
        }
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
