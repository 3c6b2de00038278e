package com.netease.nimlib.push.net.lbs;

/** Which IP family the link uses. */
public enum IPVersion {
    IPV4(0), IPV6(1), ANY(2);

    private final int value;

    IPVersion(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The version of the stored value; IPv4 for an unknown one. */
    public static IPVersion value(int v) {
        for (IPVersion version : values()) {
            if (version.value == v) {
                return version;
            }
        }
        return IPV4;
    }
}
