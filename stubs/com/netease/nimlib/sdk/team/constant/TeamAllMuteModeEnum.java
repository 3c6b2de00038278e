// Stand-in for the NetEase IM SDK enum com.netease.nimlib.sdk.team.constant.TeamAllMuteModeEnum: whole-team mute.
package com.netease.nimlib.sdk.team.constant;

public enum TeamAllMuteModeEnum {
    Cancel(0), MuteNormal(1), MuteALL(3);

    private final int value;

    TeamAllMuteModeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The constant of the stored value; the first one for an unknown value. */
    public static TeamAllMuteModeEnum typeOfValue(int value) {
        for (TeamAllMuteModeEnum e : values()) {
            if (e.value == value) {
                return e;
            }
        }
        return Cancel;
    }
}
