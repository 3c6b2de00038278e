/*
 * Connection helpers. openConnection5 creates a connection with a given method.
 * configureConnection sets the user agent, timeouts, caching and, for HTTPS, a fresh SSL context
 * and hostname verifier. readStream reads a response fully into a string. Opening, configuring and
 * adding headers must all happen before the request is sent, since HttpURLConnection rejects these
 * settings once connected. The stream close helpers print IOExceptions instead of throwing.
 */
package com.netease.yunxin.nos.net;

import android.text.TextUtils;

import com.gardalix.StringResolver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

public final class HttpUtils2 {
    /**
     * Only creates the connection object; no network traffic happens until a later connect or
     * stream call.
     */
    public static HttpURLConnection openConnection5(String url, String method) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method);
        return connection;
    }

    /**
     * Same as closeStream, and a null stream is ignored.
     */
    public static void closeInputStream(InputStream inputStream) {
        closeStream(inputStream);
    }

    public static void closeStream(InputStream inputStream) {
        if (inputStream == null) {
            return;
        }
        try {
            inputStream.close();
        } catch (IOException exx) {
            exx.printStackTrace();
        }
    }

    /**
     * The user agent goes under a header name from StringResolver, and both timeouts are in
     * milliseconds. A null or empty host makes applySsl use plain default hostname checks.
     */
    public static void configureConnection(HttpURLConnection connection, String userAgent, int connTimeout, int readTimeout, String host) {
        connection.setRequestProperty(StringResolver.resolve(""), userAgent);
        connection.setReadTimeout(readTimeout);
        connection.setConnectTimeout(connTimeout);
        connection.setUseCaches(false);
        // Input and output are enabled only when the method set earlier, for example by
        // openConnection5, equals this resolved name, so the method must be set before this call.
        if (StringResolver.resolve("").equals(connection.getRequestMethod())) {
            connection.setDoOutput(true);
            connection.setDoInput(true);
        }
        applySsl(connection, host);
    }

    /**
     * Connections that are not HTTPS are left as they are. If creating or initializing the SSL
     * context fails, the error is printed and the connection keeps its defaults.
     */
    private static void applySsl(HttpURLConnection connection, final String host) {
        if (connection instanceof HttpsURLConnection) {
            HttpsURLConnection httpsConnection = (HttpsURLConnection) connection;
            try {
                SSLContext sslContext = SSLContext.getInstance(StringResolver.resolve(""));
                sslContext.init(null, null, null);
                httpsConnection.setSSLSocketFactory(sslContext.getSocketFactory());
                // With an explicit host, the certificate is checked against that host instead of the URL's.
                httpsConnection.setHostnameVerifier(!TextUtils.isEmpty(host) ? new HostnameVerifier() {
                    @Override
                    public final boolean verify(String hostname, SSLSession session) {
                        // When the connection's hostname differs from host, the default verifier
                        // checks the certificate against host, so a URL naming one address passes
                        // if the certificate matches host.
                        if (!host.equals(hostname)) {
                            HostnameVerifier verifier = HttpsURLConnection.getDefaultHostnameVerifier();
                            return verifier.verify(host, session);
                        }
                        // Matching names go straight to the default check.
                        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                    }
                } : new HostnameVerifier() {
                    @Override
                    public final boolean verify(String hostname, SSLSession session) {
                        HostnameVerifier verifier = HttpsURLConnection.getDefaultHostnameVerifier();
                        return verifier.verify(hostname, session);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A null or empty key or value is skipped silently; addRequestProperty appends rather than
     * replaces, so a repeated key sends several values.
     */
    public static void addHeader(HttpURLConnection connection, String key, String value) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }
        connection.addRequestProperty(key, value);
    }

    /**
     * Returns null, not "", for a null stream, unlike HttpClient2.readString. Bytes are decoded
     * with a charset named by StringResolver, and an unsupported name throws
     * UnsupportedEncodingException. Both streams are closed in finally, even on failure.
     */
    public static String readStream(InputStream inputStream) throws IOException {
        if (inputStream == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[1024];
            while (true) {
                int len = inputStream.read(buffer);
                if (len == -1) {
                    break;
                }
                baos.write(buffer, 0, len);
            }
            return new String(baos.toByteArray(), StringResolver.resolve(""));
        } finally {
            closeStream(inputStream);
            closeStream(baos);
        }
    }

    /**
     * The argument must be non-null, because this overload has no null check.
     */
    public static void closeStream(OutputStream outputStream) {
        try {
            outputStream.close();
        } catch (IOException exx) {
            exx.printStackTrace();
        }
    }
}
