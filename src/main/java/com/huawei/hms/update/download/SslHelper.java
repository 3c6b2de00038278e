package com.huawei.hms.update.download;

import android.content.Context;

import org.apache.http.conn.ssl.StrictHostnameVerifier;

import java.io.IOException;

import javax.net.SocketFactory;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/** Puts the update download's pinned socket factory and strict host check on an HTTPS connection. */
final class SslHelper {
    private SslHelper() {
    }

    static void configure(HttpsURLConnection connection, Context context) throws IOException {
        SocketFactory factory = SecureSocketFactory.getInstance(context);
        if (!(factory instanceof SSLSocketFactory)) {
            throw new IOException(SslHelper.class.getSimpleName());
        }
        connection.setSSLSocketFactory((SSLSocketFactory) factory);
        connection.setHostnameVerifier(new StrictHostnameVerifier());
    }
}
