// Stand-in for the NetEase IM SDK enum com.netease.nimlib.sdk.team.constant.TeamUpdateModeEnum: who may change the team info.
package com.netease.nimlib.sdk.team.constant;

public enum TeamUpdateModeEnum {
    Manager(0), All(1);

    private final int value;

    TeamUpdateModeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The constant of the stored value; the first one for an unknown value. */
    public static TeamUpdateModeEnum typeOfValue(int value) {
        for (TeamUpdateModeEnum e : values()) {
            if (e.value == value) {
                return e;
            }
        }
        return Manager;
    }
}
