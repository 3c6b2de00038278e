/*
 * Classifies the device's active connection as WIFI, MOBILE or NONE by comparing the network's
 * type name, ignoring case, with two resolved strings. NONE is returned for a null context, for a
 * missing or unconnected network, for any other type name, or for any throwable, which is logged
 * only when debugging is enabled.
 */
package com.sdk.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.gardalix.StringResolver;
import com.sdk.config.SdkFlags;
import com.sdk.util.CheckUtils;

public class NetworkType {

    public final static String logTag = StringResolver.resolve("");
    public final static Boolean debugEnabled = SdkFlags.debugEnabled;

    public static NetworkStatus.ConnectionType getNetworkType(Context context) {
        NetworkStatus.ConnectionType netType = NetworkStatus.ConnectionType.NONE;

        if (context == null) {
            return netType;
        }

        try {
            ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(StringResolver.resolve(""));
            NetworkInfo info = connManager.getActiveNetworkInfo();

            // getActiveNetworkInfo yields null when no network is active, which leaves the result
            // at NONE.
            if (info != null && info.isConnected()) {
                String type = info.getTypeName();
                if (StringResolver.resolve("").equalsIgnoreCase(type)) {
                    netType = NetworkStatus.ConnectionType.WIFI;
                } else if (StringResolver.resolve("").equalsIgnoreCase(type)) {
                    netType = NetworkStatus.ConnectionType.MOBILE;
                }
            }

        } catch (Throwable e) {
            CheckUtils.logError(logTag, e.getMessage(), debugEnabled);
        }
        return netType;
    }

}
