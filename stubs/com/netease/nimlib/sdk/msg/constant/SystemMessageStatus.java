// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk, in-process, see inprocess/InProcessIM): system message states.
package com.netease.nimlib.sdk.msg.constant;

public enum SystemMessageStatus {
    init, passed, declined, ignored, expired;

    public int getValue() {
        return ordinal();
    }

    public static SystemMessageStatus statusOfValue(int value) {
        for (SystemMessageStatus e : values()) {
            if (e.getValue() == value) {
                return e;
            }
        }
        return values()[0];
    }
}
