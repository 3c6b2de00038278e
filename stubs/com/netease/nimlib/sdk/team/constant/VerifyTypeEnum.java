// Stand-in for the NetEase IM SDK enum com.netease.nimlib.sdk.team.constant.VerifyTypeEnum: how a team is joined.
package com.netease.nimlib.sdk.team.constant;

public enum VerifyTypeEnum {
    Free(0), Apply(1), Private(2);

    private final int value;

    VerifyTypeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The constant of the stored value; the first one for an unknown value. */
    public static VerifyTypeEnum typeOfValue(int value) {
        for (VerifyTypeEnum e : values()) {
            if (e.value == value) {
                return e;
            }
        }
        return Free;
    }
}
