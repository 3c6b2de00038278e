/*
 * Opens an HTTPS connection for an address and sets it up with a context-derived SSL socket
 * factory, a shared hostname verifier, ten-second timeouts and a user agent built by a_2.b from
 * the context and channel. It returns null when the address is empty or the URL does not produce
 * an HttpsURLConnection, so callers must check for null.
 */
package com.huawei.hms.framework.network.grs.c.a;

import android.content.Context;
import android.text.TextUtils;

import com.gardalix.StringResolver;
import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.c.a_2;
import com.huawei.hms.framework.network.grs.connection.ssl.c;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

public class a {
    public static HttpsURLConnection a(String address, Context context, String channel) throws IOException {
        if (TextUtils.isEmpty(address)) {
            return null;
        }
        URLConnection urlConnection = new URL(address).openConnection();
        if (urlConnection instanceof HttpsURLConnection) {
            HttpsURLConnection httpsURLConnection = (HttpsURLConnection) urlConnection;
            try {
                SSLSocketFactory sFactory = com.huawei.hms.framework.network.grs.c.b.a.a(context);
                httpsURLConnection.setSSLSocketFactory(sFactory);
                HostnameVerifier verifier = c.b_3;
                httpsURLConnection.setHostnameVerifier(verifier);
            } catch (IllegalArgumentException e) {
                Logger.w(StringResolver.resolve(""), StringResolver.resolve(""));
            }
            // Both timeouts are in milliseconds, so the connect step and each read wait up to ten
            // seconds.
            httpsURLConnection.setConnectTimeout(10000);
            httpsURLConnection.setReadTimeout(10000);
            String userAgent = a_2.b(context, StringResolver.resolve(""), channel);
            Logger.d(StringResolver.resolve(""), StringResolver.resolve("")
                    + userAgent);
            httpsURLConnection.setRequestProperty(StringResolver.resolve(""), userAgent);
            return httpsURLConnection;
        }
        Logger.w(StringResolver.resolve(""), StringResolver.resolve(""));
        return null;
    }
}
