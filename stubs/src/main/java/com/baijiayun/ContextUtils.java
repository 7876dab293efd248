// Stand-in for the RTC SDK's ContextUtils (not served): the application context of the process.
package com.baijiayun;

import android.app.ActivityThread;
import android.content.Context;

public class ContextUtils {
    public static Context getApplicationContext() {
        return ActivityThread.currentApplication();
    }
}
