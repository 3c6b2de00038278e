/*
 * Builds request URLs by joining an address, resolved separator literals, a display name, and
 * percent-encoded user and sign values. buildLoggedUrl also appends the file length and an encode
 * flag, and it logs the result before returning it.
 */
package com.netease.nimlib.transfer.url;

import com.gardalix.StringResolver;
import com.netease.nimlib.log.core.impl.Logger2;
import com.netease.nimlib.transfer.util.NetworkUtils;
import com.netease.yunxin.base.http.URIUtils;

import java.io.UnsupportedEncodingException;

public class UrlBuilder {
    private static final String logTag = NetworkUtils.buildTag(UrlBuilder.class);

    public static String buildUrl(String address, String displayName, String user, String sign) throws UnsupportedEncodingException {
        String url;
        // A null sign drops the whole sign segment, not only its value. Only user and sign pass
        // through URIUtils.encodeQuery; address and displayName are inserted as given.
        if (sign != null) {
            url = displayName + StringResolver.resolve("") + URIUtils.encodeQuery(user, null) +
                    StringResolver.resolve("") + StringResolver.resolve("") +
                    StringResolver.resolve("") + URIUtils.encodeQuery(sign, null);
        } else {
            url = displayName + StringResolver.resolve("") + URIUtils.encodeQuery(user, null) +
                    StringResolver.resolve("") + StringResolver.resolve("");
        }

        return address + StringResolver.resolve("") + url;
    }

    /**
     * fileLength and needEncode are appended by string concatenation, so a length of 1024 and true
     * appear as the text 1024 and true.
     */
    public static String buildLoggedUrl(String address, String displayName, String user, String sign, long fileLength, boolean needEncode) throws UnsupportedEncodingException {
        String url;
        if (sign != null) {
            url = displayName + StringResolver.resolve("") + URIUtils.encodeQuery(user, null) + StringResolver.resolve("") +
                    StringResolver.resolve("") + StringResolver.resolve("") + URIUtils.encodeQuery(sign, null) +
                    StringResolver.resolve("") + fileLength
                    + StringResolver.resolve("") + needEncode;
        } else {
            url = displayName + StringResolver.resolve("") + URIUtils.encodeQuery(user, null) + StringResolver.resolve("") +
                    StringResolver.resolve("") + StringResolver.resolve("") + fileLength
                    + StringResolver.resolve("") + needEncode;
        }

        // Logs the address and the query part, then joins the same pieces for the return value.
        Logger2.info(logTag, StringResolver.resolve("") + address +
                StringResolver.resolve("") + url);
        return address + StringResolver.resolve("") + url;
    }
}
