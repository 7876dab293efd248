/*
 * Reads the active network from ConnectivityManager and sorts it into three states.
 */
package com.baijiayun.videoplayer.ui.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The kind of network the device is on.
 */
public class NetworkUtils {

    public enum NetworkState {NONE, WIFI, MOBILE}

    public static NetworkState getNetworkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A missing manager, no active network, or a network not yet connected all give NONE.
        if (info == null || !info.isConnected()) return NetworkState.NONE;
        // Every connected type other than mobile, such as Ethernet, is reported as WIFI.
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? NetworkState.MOBILE : NetworkState.WIFI;
    }

    public static boolean isMobile(NetworkState state) {
        return state == NetworkState.MOBILE;
    }
}
