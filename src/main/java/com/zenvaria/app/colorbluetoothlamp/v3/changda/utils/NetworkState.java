/*
 * Reports whether the device has a connected active network and, as a side effect, records in the
 * static NETWORK_NAME whether Wi-Fi or mobile data carries it. Context.getSystemService with
 * "connectivity" returns the ConnectivityManager.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkState {
    public static String NETWORK_NAME = "unknown";

    public static boolean isAvailable(final Context paramContext) {
	boolean flag = false;
	ConnectivityManager cManager = (ConnectivityManager) paramContext
		.getSystemService("connectivity");
	if (cManager != null) {
	    NetworkInfo netInfo = cManager.getActiveNetworkInfo();
	    if (netInfo != null && netInfo.isConnected()) {
		flag = true;
		// Updated only while connected; after a disconnect the field keeps the last name found.
		NETWORK_NAME = getTypeName(cManager);
	    }
	}
	return flag;
    }

    private static String getTypeName(final ConnectivityManager cManager) {
	String networkName = "";
	NetworkInfo.State wifiState = NetworkInfo.State.UNKNOWN;

	if (cManager.getNetworkInfo(1) != null) {
	    wifiState = cManager.getNetworkInfo(1).getState();
	}
	NetworkInfo.State mobileState = NetworkInfo.State.UNKNOWN;
	if (cManager.getNetworkInfo(0) != null) {
	    mobileState = cManager.getNetworkInfo(0).getState();
	}

	// Wi-Fi wins when both are connected or connecting. If neither is, the result is an empty
	// string.
	if (wifiState == NetworkInfo.State.CONNECTED || wifiState == NetworkInfo.State.CONNECTING) {
	    networkName = "WIFI";
	}
	else if (mobileState == NetworkInfo.State.CONNECTED || mobileState == NetworkInfo.State.CONNECTING) {
	    networkName = "MOBILE";
	}

	return networkName;
    }
}
