/*
 * Checks connectivity through ConnectivityManager and, as a side effect of isAvailable, records
 * the kind of connection in the static NETWORK_NAME.
 */
package com.elvilio.musiclibrary.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 检查网络状况的工具类
 */
public class NetworkState {

    /**
     * Holds "unknown" until isAvailable first finds a connection. After that it keeps the last
     * value found, even after the network drops. It is "" when neither Wi-Fi nor mobile was
     * connected or connecting.
     */
    public static String NETWORK_NAME = "unknown";

    public static boolean isAvailable(Context ctx) {
        ConnectivityManager cMgr = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean isAvailable = false;
        if (cMgr != null) {
            NetworkInfo info = cMgr.getActiveNetworkInfo();

            if (info != null && info.isConnected()) {
                isAvailable = true;
                NETWORK_NAME = getTypeName(cMgr);
            }
        }
        return isAvailable;
    }

    private static String getTypeName(ConnectivityManager cMgr) {
        String netName = "";
        NetworkInfo.State wifiState = NetworkInfo.State.UNKNOWN;
        if (cMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null) {
            wifiState = cMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
                    .getState();
        }
        NetworkInfo.State mobileState = NetworkInfo.State.UNKNOWN;
        if (cMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null) {
            mobileState = cMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
                    .getState();
        }

        // Wi-Fi wins when both are up, and CONNECTING counts the same as CONNECTED.
        if (wifiState == NetworkInfo.State.CONNECTED
                || wifiState == NetworkInfo.State.CONNECTING) {
            netName = "WIFI";
        } else if (mobileState == NetworkInfo.State.CONNECTED
                || mobileState == NetworkInfo.State.CONNECTING) {
            netName = "MOBILE";
        }
        return netName;
    }

}
