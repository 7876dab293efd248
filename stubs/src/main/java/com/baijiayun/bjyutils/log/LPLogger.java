// Stand-in for the SDK utilities' logger (not served): writes to the system log.
package com.baijiayun.bjyutils.log;

import android.util.Log;

public class LPLogger {
    private static final String TAG = "LPLogger";

    public static void e(String message) {
        Log.e(TAG, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }

    public static void w(String message) {
        Log.w(TAG, message);
    }
}
