package com.netease.nimlib.config;

import com.gardalix.StringResolver;

/** The SDK's built-in server addresses, used where the app sets none. */
public final class DefaultServerAddresses {

    public static final DefaultServerAddresses current = new DefaultServerAddresses();

    private DefaultServerAddresses() {
    }

    public String getLbs() {
        return StringResolver.resolve("");
    }

    public String getDefaultLink() {
        return StringResolver.resolve("");
    }

    public String getNtServerAddress() {
        return StringResolver.resolve("");
    }

    public String getProbeIpv4Url() {
        return StringResolver.resolve("");
    }

    public String getProbeIpv6Url() {
        return StringResolver.resolve("");
    }
}
