package com.cmic.sso.wy.util;

/**
 * Wraps a request's AES key with the carrier gateway's public key, so that only the gateway reads the request.
 * The gateway's key is not in this build: nothing can be wrapped, and the wrapped key is "".
 */
public class ProviderFactory {

    private static final ProviderFactory INSTANCE = new ProviderFactory();

    public static ProviderFactory getInstance() {
        return INSTANCE;
    }

    public String convert(String value) {
        return "";
    }
}
