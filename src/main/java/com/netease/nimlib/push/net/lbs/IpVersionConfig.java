package com.netease.nimlib.push.net.lbs;

/** The IP family used until a probe or the app chooses another. */
public final class IpVersionConfig {
    public static final IPVersion DEFAULT = IPVersion.IPV4;

    private IpVersionConfig() {
    }
}
