// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk, in-process, see inprocess/InProcessIM): message direction.
package com.netease.nimlib.sdk.msg.constant;

public enum MsgDirectionEnum {
    Out, In;

    public int getValue() {
        return ordinal();
    }

    public static MsgDirectionEnum directionOfValue(int value) {
        for (MsgDirectionEnum e : values()) {
            if (e.getValue() == value) {
                return e;
            }
        }
        return values()[0];
    }
}
