// Stand-in for the RTC SDK's BRTCUtils (not served): the log report (kept in the local log) and the mic permission check.
package org.brtc.webrtc.sdk;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import org.brtc.webrtc.sdk.bean.BRTCCoreLogLevel;
import org.brtc.webrtc.sdk.bean.BRTCCoreLogModuleTag;

public class BRTCUtils {
    public static void reportAndLogout2(String tag, BRTCCoreLogLevel level, BRTCCoreLogModuleTag module, String msg) {
        String line = "[" + module + "] " + msg;
        if (level == BRTCCoreLogLevel.ERROR) {
            Log.e(tag, line);
        } else if (level == BRTCCoreLogLevel.WARNING) {
            Log.w(tag, line);
        } else {
            Log.i(tag, line);
        }
    }

    public static boolean hasMicPhonePermission(Context context) {
        return context.checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }
}
