package com.sdk.core;

import android.content.Context;
import android.text.TextUtils;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * One request as the background task sends it: its parameters, and the connection to the gateway (opened on the
 * cellular network through {@link NetworkConnector}; none when that network does not come up).
 */
public class RequestInfo<T> {

    private static final int TIMEOUT_MILLIS = 10000;

    /** How a request is sent: its HTTP method and a label for the logs. */
    public static class Options {
        public final String encoding;
        public final String label;

        public Options(String encoding, String label) {
            this.encoding = encoding;
            this.label = label;
        }
    }

    public static final class Method {
        public static final Options DEFAULT = new Options(HttpDefaults.Method.DEFAULT.toString(), "default");

        private Method() {
        }
    }

    public static final class Mode {
        public static final Options STANDARD = new Options(HttpDefaults.Method.DEFAULT.toString(), "standard");

        private Mode() {
        }
    }

    public static final class Priority {
        public static final Options NORMAL = new Options(HttpDefaults.Method.DEFAULT.toString(), "normal");

        private Priority() {
        }
    }

    public final Context context;
    public final RequestParams<T> params;

    public RequestInfo(Context context, RequestParams<T> params) {
        this.context = context;
        this.params = params;
    }

    public String getUrl() {
        return params.getPath();
    }

    /** Opens the connection and writes the request; null when no connection could be had. */
    public HttpURLConnection openConnection(String url, boolean useCache) throws Exception {
        HttpURLConnection connection = new NetworkConnector(context, new URL(url)).getConnection();
        if (connection == null) {
            return null;
        }
        String method = TextUtils.isEmpty(params.getEncoding()) ? HttpDefaults.Method.DEFAULT.toString() : params.getEncoding();
        connection.setRequestMethod(method);
        connection.setConnectTimeout(TIMEOUT_MILLIS);
        connection.setReadTimeout(TIMEOUT_MILLIS);
        connection.setUseCaches(useCache);
        if (params.headers != null) {
            for (Map.Entry<String, String> header : params.headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        String body = params.encodeParams(params.params);
        if (!"GET".equals(method) && body != null) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        return connection;
    }
}
