/*
 * Keeps a static React context, handed over by DraneviaPackage, and forwards events through
 * EventEmitter.
 */
package com.dranevia.helper;

import com.dranevia.utils.EventEmitter;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;

/**
 * Sends device events on the app's current React context, the one RN last built the app's modules on.
 */
public class RnHelper {
    private static ReactContext reactContext;

    public static void setReactContext(ReactContext context) {
        reactContext = context;
    }

    public static void sendEvent(String eventName, WritableMap params) {
        // Events sent before any context is set are dropped silently.
        if (reactContext == null) {
            return;
        }
        EventEmitter.sendEvent(reactContext, eventName, params);
    }
}
