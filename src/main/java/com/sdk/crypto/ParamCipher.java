package com.sdk.crypto;

import java.net.URLDecoder;

/** Decodes a URL-encoded parameter value (as the redirect address in a gateway URL is). */
public final class ParamCipher {

    private ParamCipher() {
    }

    public static String decode(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }
}
