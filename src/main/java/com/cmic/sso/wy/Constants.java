package com.cmic.sso.wy;

/** Keys of the one-tap SDK's request settings. */
public final class Constants {

    /** The request's AES key (hex) in {@link AuthConfig}; its RSA-wrapped form travels with the request. */
    public static final String CONFIG_KEY = "aes_key";

    private Constants() {
    }
}
