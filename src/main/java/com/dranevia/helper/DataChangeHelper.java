/*
 * Null-tolerant getters over a React Native ReadableMap, so callers need no hasKey checks.
 */
package com.dranevia.helper;

import com.facebook.react.bridge.ReadableMap;

/**
 * Reads values from a JS map; an absent or null key gives 0, null or false.
 */
public class DataChangeHelper {
    private static boolean has(ReadableMap map, String key) {
        // A key that JS sent as null counts as absent and gets the default instead of being read.
        return map.hasKey(key) && !map.isNull(key);
    }

    public static int getIntVal(ReadableMap map, String key) {
        return has(map, key) ? map.getInt(key) : 0;
    }

    public static String getStringVal(ReadableMap map, String key) {
        return has(map, key) ? map.getString(key) : null;
    }

    public static boolean getBooleanVal(ReadableMap map, String key) {
        // The && short-circuits, so an absent key gives false without calling getBoolean.
        return has(map, key) && map.getBoolean(key);
    }
}
