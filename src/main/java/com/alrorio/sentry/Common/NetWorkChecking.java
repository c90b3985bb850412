/*
 * Reduces the device's active network to one of three constant strings. A connected Wi-Fi network
 * or a connected mobile network gets its own string. Everything else, including no network, a
 * network that is not connected or another transport, gets NOT_CONNECTED.
 */
package com.alrorio.sentry.Common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Callers treat exactly "Wifi enabled" and "Mobile data enabled" as online; any other text means
 * offline.
 */
public class NetWorkChecking {

    public static final String WIFI_ENABLED = "Wifi enabled";
    public static final String MOBILE_DATA_ENABLED = "Mobile data enabled";
    public static final String NOT_CONNECTED = "No internet is available";

    public static String getConnectivityStatusString(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, and the check below
        // handles that case.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnected()) {
            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                return WIFI_ENABLED;
            } else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                return MOBILE_DATA_ENABLED;
            }
        }
        return NOT_CONNECTED;
    }
}
