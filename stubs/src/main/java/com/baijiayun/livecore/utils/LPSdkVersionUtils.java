// Stand-in for the live SDK's version report (not served): the UI's version sent along with the room's requests.
package com.baijiayun.livecore.utils;

public class LPSdkVersionUtils {
    private static String sdkVersion;

    public static void setSdkVersion(String version) {
        sdkVersion = version;
    }
}
