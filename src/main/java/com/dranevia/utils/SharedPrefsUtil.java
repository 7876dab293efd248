/*
 * Each call opens the named file and reads or writes one key; the overloads pick the typed getter
 * or setter from the value's type.
 */
package com.dranevia.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Typed values in a named SharedPreferences file.
 */
public class SharedPrefsUtil {

    private static SharedPreferences prefs(Context context, String fileName) {
        // MODE_PRIVATE keeps the file readable only by this app.
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static void putValue(Context context, String fileName, String key, boolean value) {
        // apply writes asynchronously and returns at once, so a failed disk write is never
        // reported to the caller.
        prefs(context, fileName).edit().putBoolean(key, value).apply();
    }

    public static void putValue(Context context, String fileName, String key, int value) {
        prefs(context, fileName).edit().putInt(key, value).apply();
    }

    public static void putValue(Context context, String fileName, String key, String value) {
        prefs(context, fileName).edit().putString(key, value).apply();
    }

    public static boolean getValue(Context context, String fileName, String key, boolean defValue) {
        // The default is returned for a missing key, while a key stored with another type makes
        // the typed getter throw ClassCastException.
        return prefs(context, fileName).getBoolean(key, defValue);
    }

    public static int getValue(Context context, String fileName, String key, int defValue) {
        return prefs(context, fileName).getInt(key, defValue);
    }

    public static String getValue(Context context, String fileName, String key, String defValue) {
        return prefs(context, fileName).getString(key, defValue);
    }
}
