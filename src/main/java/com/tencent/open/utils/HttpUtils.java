package com.tencent.open.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.SystemClock;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/** The QQ SDK's HTTP helpers for reports (Apache HttpClient). */
public final class HttpUtils {

    private static final int TIMEOUT_MILLIS = 15000;

    /** No network is connected. */
    public static class NetworkUnavailableException extends Exception {
        public NetworkUnavailableException(String message) {
            super(message);
        }
    }

    /** The server answered with another status than 200; the message is the status code. */
    public static class HttpStatusException extends Exception {
        public HttpStatusException(String message) {
            super(message);
        }
    }

    private HttpUtils() {
    }

    public static HttpClient getHttpClient(Context context, String appId, String url) {
        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, TIMEOUT_MILLIS);
        HttpConnectionParams.setSoTimeout(params, TIMEOUT_MILLIS);
        return new DefaultHttpClient(params);
    }

    /** The Bundle's entries as a URL-encoded form ("k=v&k2=v2"). */
    public static String encodeUrl(Bundle params) {
        if (params == null) {
            return "";
        }
        StringBuilder out = new StringBuilder();
        for (String key : params.keySet()) {
            Object value = params.get(key);
            if (!(value instanceof String)) {
                continue;
            }
            if (out.length() > 0) {
                out.append('&');
            }
            try {
                out.append(URLEncoder.encode(key, "UTF-8")).append('=').append(URLEncoder.encode((String) value, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return out.toString();
    }

    /** Sends the parameters (GET: in the URL, else as a form body) and returns the reply with its timings. */
    public static DataUtils.HttpResult openUrl2(Context context, String url, String method, Bundle params)
            throws IOException, NetworkUnavailableException, HttpStatusException {
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                throw new NetworkUnavailableException("network unavailable");
            }
        }
        String form = encodeUrl(params);
        HttpUriRequest request;
        if ("GET".equalsIgnoreCase(method)) {
            request = new HttpGet(form.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + form);
        } else {
            HttpPost post = new HttpPost(url);
            post.setEntity(new ByteArrayEntity(DataUtils.getBytes(form)));
            request = post;
        }
        long start = SystemClock.elapsedRealtime();
        HttpClient client = getHttpClient(context, null, url);
        try {
            HttpResponse response = client.execute(request);
            long connected = SystemClock.elapsedRealtime() - start;
            int code = response.getStatusLine().getStatusCode();
            if (code != 200) {
                throw new HttpStatusException(String.valueOf(code));
            }
            String body = response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), "UTF-8");
            return new DataUtils.HttpResult(body, connected, SystemClock.elapsedRealtime() - start);
        } finally {
            client.getConnectionManager().shutdown();
        }
    }

    /** The report's result code of a failed request: -2 for any I/O failure. */
    public static int getErrorCodeFromException(IOException e) {
        return -2;
    }
}
