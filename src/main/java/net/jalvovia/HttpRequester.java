/*
 * Sends one HTTP request per call through HttpURLConnection and returns the response headers and
 * body, or null on any failure. execute asks getProxy for a proxy, which builds on getNetworkType
 * and getActiveNetworkInfo3. It then attaches cookies held for the URL, sets timeouts and headers,
 * and writes the body when the method matches a resolved value. Finally it reads the whole
 * response with readStream and stores cookies from the response headers. The static cookie store
 * is shared by every call, so cookies saved from one response are sent on later requests to the
 * same URI.
 */
package net.jalvovia;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

import app.drawable.Logger2;

public final class HttpRequester {

    private static final String userAgent = com.gardalix.StringResolver.resolve("");
    private static final String contentType = com.gardalix.StringResolver.resolve("");
    /**
     * Shared by all calls for the life of the class; only its CookieStore is used, filled by hand
     * from response headers and read back by URI before each request.
     */
    private static final CookieManager cookieManager = new CookieManager();

    /**
     * Plain holder; headers and body may be null, and a null or zero-length body sends execute
     * down the second request-method branch.
     */
    public static final class HttpRequest {
        public final String url;
        public final byte[] body;
        public final Map<String, String> headers;

        public HttpRequest(String url, Map<String, String> headers, byte[] body) {
            this.url = url;
            this.body = body;
            this.headers = headers;
        }

        @Override
        public String toString() {
            return String.format(com.gardalix.StringResolver.resolve(""), url, headers);
        }
    }

    /**
     * The status argument is accepted but not stored, so callers only ever see headers and body.
     */
    public static final class HttpResponse2 {
        public final Map<String, List<String>> headers;
        public final byte[] body;

        public HttpResponse2(Map<String, List<String>> headers, String status, byte[] body) {
            this.headers = headers;
            this.body = body;
        }
    }

    /**
     * Returns null for a null context or when the service lookup or cast throws; otherwise
     * whatever getActiveNetworkInfo returns, which may itself be null.
     */
    private static NetworkInfo getActiveNetworkInfo3(Context context) {
        if (context == null) {
            return null;
        }
        NetworkInfo networkInfo = null;
        try {
            networkInfo = ((ConnectivityManager) context.getSystemService(com.gardalix.StringResolver.resolve(""))).getActiveNetworkInfo();
        } catch (Exception e) {
        }
        return networkInfo;
    }

    /**
     * Returns null for a null context and for any Throwable, after logging it, so a bad URL, a
     * timeout and an error status all look the same to the caller.
     */
    public static HttpResponse2 execute(Context context, HttpRequest req) {
        if (context == null) {
            return null;
        }
        HttpURLConnection conn = null;
        InputStream in = null;
        OutputStream wr = null;
        try {
            Logger2.logDebug(com.gardalix.StringResolver.resolve(""), com.gardalix.StringResolver.resolve("") + req);
            URL url = new URL(req.url);
            Proxy proxy = getProxy(context);
            Logger2.logDebug(com.gardalix.StringResolver.resolve(""), com.gardalix.StringResolver.resolve("") + proxy);
            if (proxy != null) {
                conn = (HttpURLConnection) url.openConnection(proxy);
            } else {
                conn = (HttpURLConnection) url.openConnection();
            }
            System.setProperty(com.gardalix.StringResolver.resolve(""), com.gardalix.StringResolver.resolve(""));
            if (conn instanceof HttpsURLConnection) {
                HttpsURLConnection sconn = (HttpsURLConnection) conn;
            }
            // The store is queried twice for the same URI, once to test for cookies and once to
            // join them into a single header value.
            if (cookieManager.getCookieStore().get(url.toURI()).size() > 0) {
                conn.setRequestProperty(com.gardalix.StringResolver.resolve(""), TextUtils.join(com.gardalix.StringResolver.resolve(""), cookieManager.getCookieStore().get(url.toURI())));
            }
            // Both timeouts are in milliseconds: 20 s to connect and 30 s for each read.
            conn.setConnectTimeout(20000);
            conn.setReadTimeout(30000);
            conn.setInstanceFollowRedirects(true);
            conn.setRequestProperty(com.gardalix.StringResolver.resolve(""), userAgent);
            // A non-empty body selects the first method value plus four fixed headers; a null or
            // empty body selects the other method value and none of those headers.
            if (req.body != null && req.body.length > 0) {
                conn.setRequestMethod(com.gardalix.StringResolver.resolve(""));
                conn.setRequestProperty(com.gardalix.StringResolver.resolve(""), contentType);
                conn.setRequestProperty(com.gardalix.StringResolver.resolve(""), com.gardalix.StringResolver.resolve(""));
                conn.setRequestProperty(com.gardalix.StringResolver.resolve(""), com.gardalix.StringResolver.resolve(""));
                conn.setRequestProperty(com.gardalix.StringResolver.resolve(""), com.gardalix.StringResolver.resolve(""));
            } else {
                conn.setRequestMethod(com.gardalix.StringResolver.resolve(""));
            }
            // Caller headers are applied last, so a key equal to one set above replaces it;
            // entries with a null key are skipped, null values are passed on.
            if (req.headers != null) {
                Set<Entry<String, String>> entrySet = req.headers.entrySet();
                for (Entry<String, String> entry : entrySet) {
                    if (entry.getKey() == null) {
                        continue;
                    }
                    conn.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            // setDoOutput must be set before getOutputStream is called, so the method is checked
            // once to enable output and again to write the body.
            conn.setDoInput(true);
            if (com.gardalix.StringResolver.resolve("").equals(conn.getRequestMethod())) {
                conn.setDoOutput(true);
            }
            if (com.gardalix.StringResolver.resolve("").equals(conn.getRequestMethod())) {
                wr = new BufferedOutputStream(conn.getOutputStream());
                wr.write(req.body);
                wr.flush();
            }
            in = new BufferedInputStream(conn.getInputStream());
            // HttpURLConnection.getInputStream throws for status codes of 400 and above, so such
            // responses land in the catch block and execute returns null.
            byte[] responseBuffer = readStream(in);
            String respondStatus = null;
            // Under the null key HttpURLConnection reports the status line; it is joined into
            // respondStatus, which the response object then discards.
            Map<String, List<String>> headerMap = conn.getHeaderFields();
            if (headerMap != null) {
                if (headerMap.get(null) != null) {
                    respondStatus = TextUtils.join(com.gardalix.StringResolver.resolve(""), headerMap.get(null));
                }
            }
            List<String> cookiesHeader = headerMap.get(com.gardalix.StringResolver.resolve(""));
            if (cookiesHeader != null) {
                // Each header value is parsed on its own and only its first cookie is stored under
                // the request URI; null or empty parse results are skipped.
                for (String cookie : cookiesHeader) {
                    List<HttpCookie> cookies = HttpCookie.parse(cookie);
                    if (cookies == null) {
                        continue;
                    }
                    if (cookies.isEmpty()) {
                        continue;
                    }
                    cookieManager.getCookieStore().add(url.toURI(), cookies.get(0));
                }
            }
            return new HttpResponse2(headerMap, respondStatus, responseBuffer);
        } catch (Throwable e) {
            // Logging is the only trace of a failure; control then runs through finally and
            // reaches the trailing return null.
            Logger2.logThrowable(e);
        } finally {
            // Runs on success and failure alike; each step has its own catch so one failing close
            // does not skip the rest.
            if (conn != null) {
                try {
                    conn.disconnect();
                } catch (Throwable e) {
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (Throwable e) {
                }
            }
            if (wr != null) {
                try {
                    wr.close();
                } catch (Throwable e) {
                }
            }
        }
        return null;
    }

    /**
     * Gives one resolved value when no network is active or available, another for type 1, which
     * is ConnectivityManager.TYPE_WIFI, and otherwise the lowercased extra info; a null extra info
     * throws and is caught, giving the final resolved value.
     */
    private static String getNetworkType(Context context) {
        try {
            NetworkInfo networkInfo = getActiveNetworkInfo3(context);
            if ((networkInfo == null) || (!networkInfo.isAvailable())) {
                return com.gardalix.StringResolver.resolve("");
            }
            if (networkInfo.getType() == 1) {
                return com.gardalix.StringResolver.resolve("");
            }
            return networkInfo.getExtraInfo().toLowerCase();
        } catch (Exception e) {
        }
        return com.gardalix.StringResolver.resolve("");
    }

    /**
     * A proxy is built only when the network type contains the resolved substring and the host
     * property is non-empty; a missing or non-numeric port makes parseInt throw, which is caught
     * and yields null, so the connection goes direct.
     */
    private static Proxy getProxy(Context context) {
        String networkType = getNetworkType(context);
        if ((networkType != null) && (!networkType.contains(com.gardalix.StringResolver.resolve("")))) {
            return null;
        }
        try {
            String proxyHost = System.getProperty(com.gardalix.StringResolver.resolve(""));
            String proxyPort = System.getProperty(com.gardalix.StringResolver.resolve(""));
            if (!TextUtils.isEmpty(proxyHost)) {
                Proxy proxy = new Proxy(java.net.Proxy.Type.HTTP,
                        new InetSocketAddress(proxyHost, Integer.parseInt(proxyPort)));
                return proxy;
            }
        } catch (Throwable e) {
        }
        return null;
    }

    /**
     * Copies the stream in 1024-byte chunks until read returns -1, holding the whole body in
     * memory; an empty stream yields a zero-length array.
     */
    private static byte[] readStream(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int readLen = 0;
        while ((readLen = in.read(buffer, 0, buffer.length)) != -1) {
            bos.write(buffer, 0, readLen);
        }
        bos.flush();
        return bos.toByteArray();
    }
}
