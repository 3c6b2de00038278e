package com.netease.yunxin.base.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class URIUtils {
    private URIUtils() {
    }

    /** URL-encodes the query text in the charset (UTF-8 when none is named). */
    public static String encodeQuery(String query, String charset) throws UnsupportedEncodingException {
        return URLEncoder.encode(query, charset == null || charset.isEmpty() ? "UTF-8" : charset);
    }
}
