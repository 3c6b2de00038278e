/*
 * Builds upload URLs by joining the endpoint, the bucket, the URL-encoded object name and an
 * optional encoded token with resolved separators. The second builder also appends the offset and
 * a time flag and logs the URL at debug level.
 */
package com.netease.yunxin.nos.url;

import com.gardalix.StringResolver;
import com.netease.yunxin.base.http.URIUtils;
import com.netease.yunxin.nos.net.Logger2;
import com.netease.yunxin.nos.net.NosUtils;

import java.io.UnsupportedEncodingException;

public class UrlBuilder {
    private static final String logTag = NosUtils.tagOf(UrlBuilder.class);

    /**
     * A null token drops the token segment entirely. The other arguments are not null-checked, and
     * the bucket and endpoint are inserted without encoding.
     */
    public static String buildUploadUrl(String endpoint, String  bucket, String  objName, String  token) throws UnsupportedEncodingException {
        String query;
        if (token != null) {
            query = bucket + StringResolver.resolve("") + URIUtils.encodeQuery(objName, null)
                    + StringResolver.resolve("") + URIUtils.encodeQuery(token, null);
        } else {
            query = bucket + StringResolver.resolve("") + URIUtils.encodeQuery(objName, null)
                    + StringResolver.resolve("");
        }
        return endpoint + StringResolver.resolve("") + query;
    }

    /**
     * offset and addTime are appended as decimal text and as "true" or "false". For example,
     * offset 1048576 with addTime true appends "1048576" and "true", each after its separator, and
     * the same URL that is returned is logged first.
     */
    public static String buildAndLogUploadUrl(String endpoint, String  bucket, String  objName, String  token, long offset, boolean addTime) throws UnsupportedEncodingException {
        String query;
        if (token != null) {
            query = bucket + StringResolver.resolve("") + URIUtils.encodeQuery(objName, null)
                    + StringResolver.resolve("") + URIUtils.encodeQuery(token, null)
                    + StringResolver.resolve("") + offset
                    + StringResolver.resolve("") + addTime;
        } else {
            query = bucket + StringResolver.resolve("") + URIUtils.encodeQuery(objName, null)
                    + StringResolver.resolve("") + offset
                    + StringResolver.resolve("") + addTime;
        }

        Logger2.debug(logTag, StringResolver.resolve("") + endpoint + StringResolver.resolve("") + query);
        return endpoint + StringResolver.resolve("") + query;
    }
}
