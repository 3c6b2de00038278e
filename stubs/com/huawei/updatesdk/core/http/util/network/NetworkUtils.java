// Stand-in for the AppGallery UpdateSDK (Huawei's repository, not Maven Central): com.huawei.updatesdk.core.http.util.network.NetworkUtils: the system proxy, if one is set.
package com.huawei.updatesdk.core.http.util.network;

import android.content.Context;

import java.net.InetSocketAddress;
import java.net.Proxy;

public final class NetworkUtils {
    private NetworkUtils() {
    }

    public static Proxy getProxy(Context context) {
        String host = System.getProperty("http.proxyHost");
        String port = System.getProperty("http.proxyPort");
        if (host == null || host.isEmpty() || port == null) {
            return null;
        }
        try {
            return new Proxy(Proxy.Type.HTTP, new InetSocketAddress(host, Integer.parseInt(port)));
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
