/*
 * Serializable record of one network request's outcome: host, IP, response and body sizes, content
 * encoding, status code and trace id. A package-private start time and URL are also kept, and
 * toString prints them.
 */
package com.efs.sdk.net.data;

import com.gardalix.StringResolver;

import java.io.Serializable;

public final class NetRecord implements Serializable {

    public String host;

    public String ip;

    public long responseSize;

    public long bodySize;

    public String contentEncoding;

    public int statusCode;

    public String traceId;

    long startTime;

    String url;

    @Override
    public final String toString(){
        // String values are each followed by a closing apostrophe and numbers are not.
        // responseSize and bodySize are left out. Null fields print as "null".
        return new StringBuilder(StringResolver.resolve("")).append(url).append('\'').append(StringResolver.resolve("")).append(host)
                .append('\'').append(StringResolver.resolve("")).append(ip).append('\'').append(StringResolver.resolve("")).append(statusCode)
                .append(StringResolver.resolve("")).append(contentEncoding).append('\'').append(StringResolver.resolve("")).append(startTime)
                .append(StringResolver.resolve("")).append(traceId).append('\'').append('}').toString();
    }
}
