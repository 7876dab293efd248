// Stand-in for EasyFloat's permission helper (not served): the overlay permission as Android reports it.
package com.lzf.easyfloat.permission;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public class PermissionUtils {

    /** Whether the app may draw windows over other apps; before Android 6 the install grants it. */
    public static boolean checkPermission(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }
}
