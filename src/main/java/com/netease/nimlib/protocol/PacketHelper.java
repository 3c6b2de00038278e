package com.netease.nimlib.protocol;

/** Header flags of link requests. */
public final class PacketHelper {
    /** Bit set on a request that waits for an answer. */
    public static final byte FLAG_NEED_RESPONSE = 1;

    private PacketHelper() {
    }

    public static byte flag(boolean needResponse) {
        return needResponse ? FLAG_NEED_RESPONSE : 0;
    }
}
