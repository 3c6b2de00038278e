/*
 * Holds what one request needs: path, encoding, headers, files, a ResultListener callback, a retry
 * count and a sorted parameter map. encodeParams turns such a map into one URL-encoded string.
 * Keys come in TreeMap order, and each key and value is followed by resolved separators.
 */
package com.sdk.core;

import com.gardalix.StringResolver;
import com.sdk.listener.ResultListener;
import com.sdk.config.SdkFlags;
import com.sdk.util.CheckUtils;

import java.io.File;
import java.io.Serializable;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class RequestParams<T> implements Serializable {
    public static final String TAG;
    public static final Boolean debugEnabled;
    public String encoding;
    public ArrayList<File> files;
    public ResultListener<T> callback;
    public HashMap<String, String> headers;
    public String path;
    public int retryCount;
    public TreeMap<String, Object> params;


    static {
        debugEnabled = SdkFlags.debugEnabled;
        TAG = RequestParams.class.getName();
    }

    public RequestParams() {
        this.params = null;
        // The encoding defaults to the text of HttpDefaults.Method.DEFAULT, and the retry count
        // starts at zero.
        this.encoding = HttpDefaults.Method.DEFAULT.toString();
        this.retryCount = 0;
    }

    public ResultListener<T> getCallback() {
        return this.callback;
    }

    /**
     * Returns null for a null map and skips entries whose value is null or whose key is empty.
     * Values are URL-encoded using the resolved charset name, while keys are appended unchanged.
     * Any failure, such as an unsupported charset, is logged and rethrown as a generic Exception.
     */
    public String encodeParams(final TreeMap<String, Object> p12) throws Exception {
        String string = null;
        StringBuilder sb = null;
        try {
            if (p12 != null) {
                sb = new StringBuilder();

                for(Map.Entry<String, Object> entry : p12.entrySet()) {
                    final String str = entry.getKey();
                    Object o = entry.getValue();
                    if (o != null && CheckUtils.isNotEmpty(str)) {
                        o = URLEncoder.encode(o.toString(), StringResolver.resolve(""));
                        final String charset = SdkFlags.defaultCharset;
                        sb.append(str);
                        sb.append(StringResolver.resolve(""));
                        sb.append(o);
                        sb.append(StringResolver.resolve(""));
                    }
                }

                // Drop the trailing separator.
                sb.deleteCharAt(sb.length() - 1);
            }

        } catch (Exception ex) {
            CheckUtils.logError(RequestParams.TAG,  ex.getMessage(), debugEnabled);
            throw new Exception(StringResolver.resolve(""));
        }
        if (sb != null) string = sb.toString();

        return string;
    }

    public String getEncoding() {
        return this.encoding;
    }

    public int getRetryCount() {
        return this.retryCount;
    }

    public String getPath() {
        return this.path;
    }
}
