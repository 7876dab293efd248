/*
 * A Robolectric shadow that turns SoLoader.init into a no-op, so an app startup that initializes
 * SoLoader carries on without loading any library.
 */
package com.dranevia;

import android.content.Context;

import com.facebook.soloader.SoLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * React Native's native libraries can't load on the JVM: SoLoader has nothing to set up here.
 */
@Implements(SoLoader.class)
public class ShadowSoLoader {
    @Implementation
    protected static void init(Context context, boolean nativeExopackage) {
    }
}
