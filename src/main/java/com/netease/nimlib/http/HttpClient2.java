/*
 * Performs blocking HTTP requests over HttpURLConnection and turns each outcome into an
 * HttpResponse2 instead of throwing. get opens its connection through openGetConnection. post and
 * executeWithBody have identical code and go through prepareRequest, which also encodes and writes
 * a body. Both connection helpers apply the same 30-second timeouts and the same fixed header
 * before the caller's headers. Each public method logs the URL, reads the response text only for
 * status 200, stores any caught throwable in error and disconnects in finally.
 */
package com.netease.nimlib.http;

import com.gardalix.StringResolver;
import com.netease.nimlib.log.LogBase;
import com.netease.nimlib.thumbnail.HttpUtils2;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Map;

import javax.net.ssl.SSLException;

import org.json.JSONObject;

public class HttpClient2 {

    /**
     * Result holder filled field by field. statusCode stays 0 when the request fails before a
     * response code is read. body stays null unless the status is exactly 200. error is set only
     * when an exception was caught, so a non-200 reply has a status code but neither body nor
     * error.
     */
    public static class HttpResponse2<T> {
        public int statusCode = 0;
        public Throwable error = null;
        public T body = null;
    }

    /**
     * Exceptions thrown inside the try are caught and stored in the result rather than propagated.
     * For example, a 404 reply gives statusCode 404 with body and error both null, while a connect
     * timeout gives statusCode 0 with the exception in error.
     */
    public static HttpResponse2<String> get(String url, Map<String, String> headers) {
        String tag = StringResolver.resolve("");
        String surroundMsg = StringResolver.resolve("");
        LogBase.i(tag, surroundMsg + url);

        HttpResponse2<String> result;
        HttpURLConnection conn;

        result = new HttpResponse2<>();
        conn = null;
        try {
            conn = openGetConnection(url, headers);
            int responseCode= conn.getResponseCode();
            result.statusCode = responseCode;
            // Only 200 counts as success; other 2xx codes such as 204 take the error-log branch
            // and leave body null.
            if (responseCode == 200) {
                InputStream input = conn.getInputStream();
                result.body = HttpUtils2.readStreamToString(input);

                tag = StringResolver.resolve("");
                surroundMsg = StringResolver.resolve("");
                LogBase.i(tag, surroundMsg + url);
            } else {
                tag = StringResolver.resolve("");
                surroundMsg = StringResolver.resolve("");
                LogBase.e(tag, surroundMsg + responseCode + StringResolver.resolve("") + url);
            }
        } catch (SSLException e) {
            e.printStackTrace();
            result.error = e;
            tag = StringResolver.resolve("");
            surroundMsg = StringResolver.resolve("");
            LogBase.e(tag, surroundMsg + e.getMessage() + StringResolver.resolve("") + url);
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            result.error = e;
            tag = StringResolver.resolve("");
            surroundMsg = StringResolver.resolve("");
            LogBase.e(tag, surroundMsg + e.getMessage() + StringResolver.resolve("") + url);
        } catch (Throwable e) {
            e.printStackTrace();
            result.error = e;
            tag = StringResolver.resolve("");
            surroundMsg = StringResolver.resolve("");
            LogBase.e(tag, surroundMsg + e.getMessage() + StringResolver.resolve("") + url);
        } finally {
            // conn is null when openGetConnection itself threw, so the check avoids a
            // NullPointerException; otherwise the connection is released whether or not the
            // request succeeded.
            if (conn != null)
                conn.disconnect();
        }
        return result;
    }

    /**
     * Opens a connection with the resolved request method, then sets timeouts and headers; unlike
     * prepareRequest it writes no body. All of this happens before get calls getResponseCode,
     * which is what sends the request.
     */
    private static HttpURLConnection openGetConnection(String url, Map<String, String> headers) throws IOException {
        String method = StringResolver.resolve("");
        HttpURLConnection conn = HttpUtils2.openConnection4(url, method);
        configureTimeouts(conn);
        applyHeaders(conn, headers);
        return conn;
    }

    /**
     * Sends body through prepareRequest and handles the reply exactly as get does; the code is
     * identical to executeWithBody. The body's runtime type decides its encoding: String, byte[]
     * or JSONObject. Any other type yields null bytes passed to writeBody.
     */
    public static <T> HttpResponse2<String> post(String url, Map<String, String> headers, T body) {
        String tag = StringResolver.resolve("");
        String surroundMsg = StringResolver.resolve("");
        LogBase.i(tag, surroundMsg + url);

        HttpResponse2<String> result = new HttpResponse2<>();
        HttpURLConnection conn = null;
        try {
            // Encoding and writing happen inside prepareRequest, so an unsupported charset name or
            // a failed write surfaces here as an IOException and lands in the IOException clause.
            conn = prepareRequest(url, headers, body);
            int responseCode = conn.getResponseCode();
            result.statusCode = responseCode;
            if (responseCode == 200) {
                InputStream input = conn.getInputStream();
                result.body = HttpUtils2.readStreamToString(input);

                tag = StringResolver.resolve("");
                surroundMsg = StringResolver.resolve("");
                LogBase.i(tag, surroundMsg + url);
            } else {
                tag = StringResolver.resolve("");
                surroundMsg = StringResolver.resolve("");
                LogBase.e(tag, surroundMsg + responseCode + StringResolver.resolve("") + url);
            }
        } catch (SSLException e) {
            e.printStackTrace();
            result.error = e;
            tag = StringResolver.resolve("");
            surroundMsg = StringResolver.resolve("");
            LogBase.e(tag, surroundMsg + e.getMessage() + StringResolver.resolve("") + url);
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            result.error = e;
            tag = StringResolver.resolve("");
            surroundMsg = StringResolver.resolve("");
            LogBase.e(tag, surroundMsg + e.getMessage() + StringResolver.resolve("") + url);
        } catch (Throwable e) {
            e.printStackTrace();
            result.error = e;
            tag = StringResolver.resolve("");
            surroundMsg = StringResolver.resolve("");
            LogBase.e(tag, surroundMsg + e.getMessage() + StringResolver.resolve("") + url);
        } finally {
            if (conn != null)
                conn.disconnect();
        }
        return result;
    }

    /**
     * Same flow as post. RequestExecutor calls this method for byte[] bodies and post for String
     * bodies.
     */
    public static <T> HttpResponse2<String> executeWithBody(String url, Map<String, String> headers, T body) {
        String tag = StringResolver.resolve("");
        String surroundMsg = StringResolver.resolve("");
        LogBase.i(tag, surroundMsg + url);

        HttpResponse2<String> result = new HttpResponse2<>();
        HttpURLConnection conn = null;
        try {
            conn = prepareRequest(url, headers, body);
            int responseCode = conn.getResponseCode();
            result.statusCode = responseCode;
            if (responseCode == 200) {
                InputStream input = conn.getInputStream();
                result.body = HttpUtils2.readStreamToString(input);
                tag = StringResolver.resolve("");
                surroundMsg = StringResolver.resolve("");
                LogBase.i(tag, surroundMsg + url);
            } else {
                tag = StringResolver.resolve("");
                surroundMsg = StringResolver.resolve("");
                LogBase.e(tag, surroundMsg + responseCode + StringResolver.resolve("") + url);

            }
        } catch (SSLException e) {
            e.printStackTrace();
            result.error = e;
            tag = StringResolver.resolve("");
            surroundMsg = StringResolver.resolve("");
            LogBase.e(tag, surroundMsg + e.getMessage() + StringResolver.resolve("") + url);
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            result.error = e;
            tag = StringResolver.resolve("");
            surroundMsg = StringResolver.resolve("");
            LogBase.e(tag, surroundMsg + e.getMessage() + StringResolver.resolve("") + url);
        } catch (Throwable e) {
            e.printStackTrace();
            result.error = e;
            tag = StringResolver.resolve("");
            surroundMsg = StringResolver.resolve("");
            LogBase.e(tag, surroundMsg + e.getMessage() + StringResolver.resolve("") + url);
        } finally {
            if (conn != null)
                conn.disconnect();
        }
        return result;
    }

    /**
     * Passes 30 * 1000 = 30000 ms as both the connect and the read timeout to
     * HttpUtils2.setupConnection, together with a resolved string and null.
     */
    private static void configureTimeouts(HttpURLConnection conn) {
        int connectTimeout = 30*1000;
        int readTimeout = 30*1000;
        HttpUtils2.setupConnection(conn, StringResolver.resolve(""), connectTimeout, readTimeout, null);
    }

    /**
     * Sets one fixed header with setRequestProperty first, then hands the caller's map to
     * HttpUtils2.addHeaders, so the fixed header is in place before any caller headers are added.
     */
    private static void applyHeaders(HttpURLConnection conn, Map<String, String> headers) {
        String key = StringResolver.resolve("");
        String value = StringResolver.resolve("");
        conn.setRequestProperty(key, value);
        HttpUtils2.addHeaders(conn, headers);
    }

    /**
     * Adds an extra header only for JSONObject bodies; String and byte[] bodies get nothing from
     * this method.
     */
    private static <T> void applyJsonHeader(HttpURLConnection conn, T body) {
        if (body instanceof JSONObject) {
            String headerKey = StringResolver.resolve("");
            String headerVal = StringResolver.resolve("");
            conn.setRequestProperty(headerKey, headerVal);
        }
    }

    /**
     * Builds the connection in a fixed order: open with the resolved method, timeouts, headers,
     * JSON header, then the body write. All header setup therefore precedes writeBody.
     */
    private static <T> HttpURLConnection prepareRequest(
            String url, Map<String, String> headers, T body
    ) throws IOException {
        String method = StringResolver.resolve("");
        HttpURLConnection conn = HttpUtils2.openConnection4(url, method);
        configureTimeouts(conn);
        applyHeaders(conn, headers);
        applyJsonHeader(conn, body);

        // String and JSONObject bodies are encoded with the same resolved charset name, a
        // JSONObject through its toString text; byte[] is sent as given. A null body or any other
        // type leaves bodyBytes null, and writeBody receives null.
        byte[] bodyBytes = null;
        if (body instanceof String) {
            bodyBytes = ((String) body).getBytes(StringResolver.resolve(""));
        } else if (body instanceof byte[]) {
            bodyBytes = (byte[]) body;
        } else if (body instanceof JSONObject) {
            bodyBytes = body.toString().getBytes(StringResolver.resolve(""));
        }
        HttpUtils2.writeBody(conn, bodyBytes);
        return conn;
    }

}
