package com.netease.nimlib.transfer.url;

import com.gardalix.StringResolver;
import com.netease.nimlib.log.core.impl.Logger2;
import com.netease.nimlib.transfer.util.NetworkUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class UrlBuilder {
    private static final String logTag = NetworkUtils.buildTag(UrlBuilder.class);

    public static String buildUrl(String address, String displayName, String user, String sign) throws UnsupportedEncodingException {
        String url;
        if (sign != null) {
            url = displayName + StringResolver.resolve("") + URLEncoder.encode(user, StandardCharsets.UTF_8.name()) +
                    StringResolver.resolve("") + StringResolver.resolve("") +
                    StringResolver.resolve("") + URLEncoder.encode(sign, StandardCharsets.UTF_8.name());
        } else {
            url = displayName + StringResolver.resolve("") + URLEncoder.encode(user, StandardCharsets.UTF_8.name()) +
                    StringResolver.resolve("") + StringResolver.resolve("");
        }

        return address + StringResolver.resolve("") + url;
    }

    public static String buildLoggedUrl(String address, String displayName, String user, String sign, long fileLength, boolean needEncode) throws UnsupportedEncodingException {
        String url;
        if (sign != null) {
            url = displayName + StringResolver.resolve("") + URLEncoder.encode(user, StandardCharsets.UTF_8.name()) + StringResolver.resolve("") +
                    StringResolver.resolve("") + StringResolver.resolve("") + URLEncoder.encode(sign, StandardCharsets.UTF_8.name()) +
                    StringResolver.resolve("") + fileLength
                    + StringResolver.resolve("") + needEncode;
        } else {
            url = displayName + StringResolver.resolve("") + URLEncoder.encode(user, StandardCharsets.UTF_8.name()) + StringResolver.resolve("") +
                    StringResolver.resolve("") + StringResolver.resolve("") + fileLength
                    + StringResolver.resolve("") + needEncode;
        }

        Logger2.info(logTag, StringResolver.resolve("") + address +
                StringResolver.resolve("") + url);
        return address + StringResolver.resolve("") + url;
    }
}
