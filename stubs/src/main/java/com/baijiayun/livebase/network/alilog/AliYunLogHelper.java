// Stand-in for the live SDK's remote log (not served): debug lines go to logcat.
package com.baijiayun.livebase.network.alilog;

import android.util.Log;

public class AliYunLogHelper {
    private static final AliYunLogHelper INSTANCE = new AliYunLogHelper();

    public static AliYunLogHelper getInstance() {
        return INSTANCE;
    }

    public void addDebugLog(String message) {
        Log.d("LiveLog", message);
    }
}
