/*
 * Sends one HTTP request and wraps the status code, body and Last-Modified time into an
 * HttpResult. request calls openConnection, which sets timeouts, TLS, headers and writes any body,
 * gzip-compressed when asked, before the response is read. readString then drains the response
 * stream into a string. Any Exception is printed and turned into a null result, and the connection
 * is disconnected on each path out of request.
 */
package com.netease.yunxin.nos.net;

import com.gardalix.StringResolver;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

public final class HttpClient2 {
    private static String cacheKey;
    private static String cacheTag;
    private static String cacheValue;
    /**
     * Header name that openConnection looks up in the caller's headers to decide whether to gzip
     * the body.
     */
    private static String contentEncodingKey;

    static {
        cacheKey = StringResolver.resolve("");
        cacheValue = StringResolver.resolve("");
        cacheTag = StringResolver.resolve("");
        contentEncodingKey = StringResolver.resolve("");
    }

    /**
     * Result holder filled by request; lastModified is the Last-Modified header in milliseconds
     * since the epoch, or 0 when absent, as HttpURLConnection.getLastModified reports it.
     */
    public static final class HttpResult {
        public String body;
        public long lastModified;
        public int responseCode;

        @Override
        public final String toString() {
            // Joins the code and the body, with resolved text as labels, for log output.
            return StringResolver.resolve("") + this.responseCode + StringResolver.resolve("") + this.body;
        }
    }

    public static HttpResult request(String url, Map<String, String> headers, byte[] bytes) {
        HttpURLConnection connection = null;
        HttpResult result = null;
        try {
            try {
                // The method string comes from StringResolver, and any body is already written
                // when openConnection returns.
                connection = openConnection(new URL(url), StringResolver.resolve(""), headers, bytes);
                // getResponseCode sends the request if it has not gone out yet, then blocks until
                // the status line arrives or the 10-second read timeout expires.
                int respCode = connection.getResponseCode();
                long lastModified = connection.getLastModified();
                // getInputStream throws IOException for status codes of 400 and above, so error
                // responses end in the catch and give null, not an HttpResult carrying that code.
                String respString = readString(connection.getInputStream());
                HttpResult result2 = new HttpResult();
                result2.responseCode = respCode;
                result2.body = respString;
                result2.lastModified = lastModified;
                if (connection != null) {
                    connection.disconnect();
                }
                result = result2;
            } catch (Exception e) {
                e.printStackTrace();
                if (connection != null) {
                    connection.disconnect();
                }
            }
            // Null whenever any step threw an Exception, so callers must check for it.
            return result;
        } catch (Throwable th) {
            if (connection != null) {
                connection.disconnect();
            }
            throw th;
        }
    }

    /**
     * Returns "" for a null stream; otherwise reads 1024-byte chunks until -1 and decodes them
     * with the platform default charset through ByteArrayOutputStream.toString. The buffered
     * wrapper, and with it the response stream, is closed quietly in finally.
     */
    private static String readString(InputStream is) throws IOException {
        if (is == null) {
            return "";
        }
        BufferedInputStream bis = null;
        try {
            bis = new BufferedInputStream(is);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            while (true) {
                int len = bis.read(buffer);
                if (len < 0) {
                    return baos.toString();
                }
                baos.write(buffer, 0, len);
            }
        } finally {
            NosUtils.closeQuietly(bis);
        }
    }

    private static HttpURLConnection openConnection(URL url, String method, Map<String, String> headers, byte[] body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // Copies the JVM-wide redirect setting onto this one connection.
        connection.setInstanceFollowRedirects(HttpURLConnection.getFollowRedirects());
        connection.setRequestMethod(method);
        // Connect and read timeouts are each 10000 ms, so 10 seconds.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        connection.setUseCaches(false);
        connection.setDoInput(true);
        if (connection instanceof HttpsURLConnection) {
            HttpsURLConnection sConn = (HttpsURLConnection) connection;
            try {
                // A fresh SSLContext for a protocol named by StringResolver; init with three nulls
                // means default key managers, trust managers and random source. If this fails, the
                // error is printed and the connection keeps its default TLS setup.
                SSLContext sslContext = SSLContext.getInstance(StringResolver.resolve(""));
                sslContext.init(null, null, null);
                sConn.setSSLSocketFactory(sslContext.getSocketFactory());
                // Hostname checks go to the platform default verifier through verifyHostname.
                sConn.setHostnameVerifier((hostname, session) -> verifyHostname(hostname, session));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (headers != null) {
            for (Map.Entry<String, String> e2 : headers.entrySet()) {
                connection.setRequestProperty(e2.getKey(), e2.getValue());
            }
        }
        // A null or empty body leaves output disabled, so the request is sent with no body.
        if (!NosUtils.isEmpty(body)) {
            connection.setDoOutput(true);
            OutputStream ouputStream = connection.getOutputStream();
            // Compress the body when the headers ask for it.
            if (headers != null && StringResolver.resolve("").equals(headers.get(contentEncodingKey))) {
                // The gzip stream wraps the connection's stream, so closing it below also writes
                // the gzip trailer and closes the connection's output.
                ouputStream = new GZIPOutputStream(new BufferedOutputStream(ouputStream));
            }
            ouputStream.write(body);
            ouputStream.flush();
            // The close must come after the write and flush to complete the compressed body; close
            // errors are ignored.
            NosUtils.closeQuietly(ouputStream);
        }
        return connection;
    }

    /**
     * Delegates to the default HttpsURLConnection verifier with no extra checks.
     */
    private static boolean verifyHostname(String host, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(host, session);
    }
}
