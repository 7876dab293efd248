/*
 * Static bridge to the JS-side device event emitter: JS listeners subscribed to eventName receive
 * params as the payload.
 */
package com.dranevia.utils;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

/**
 * Sends device events to JS through RCTDeviceEventEmitter.
 */
public class EventEmitter {
    public static void sendEvent(ReactContext reactContext, String eventName, WritableMap params) {
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
    }
}
