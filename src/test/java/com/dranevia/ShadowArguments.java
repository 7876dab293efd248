/*
 * A Robolectric shadow that makes Arguments.createMap return a JavaOnlyMap. Modules that build
 * event maps then work without the native library, and tests read those maps back as ReadableMap.
 */
package com.dranevia;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.WritableMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * WritableNativeMap lives in React Native's native library: on the JVM the maps are Java-only.
 */
@Implements(Arguments.class)
public class ShadowArguments {
    @Implementation
    protected static WritableMap createMap() {
        return new JavaOnlyMap();
    }
}
