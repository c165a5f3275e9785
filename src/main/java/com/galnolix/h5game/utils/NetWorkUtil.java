package com.galnolix.h5game.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkUtil {
    /**
     * "unavailable" when no network is connected, else the connected network's type, such as
     * "WIFI" or "MOBILE".
     */
    public static String getCurrentNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is treated the same as having no network.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A network that exists but is still connecting also counts as unavailable.
        if (info == null || !info.isConnected()) {
            return "unavailable";
        }
        return info.getTypeName();
    }
}
