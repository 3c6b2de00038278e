// Stand-in for the NetEase IM SDK enum com.netease.nimlib.sdk.team.constant.TeamInviteModeEnum: who may invite.
package com.netease.nimlib.sdk.team.constant;

public enum TeamInviteModeEnum {
    Manager(0), All(1);

    private final int value;

    TeamInviteModeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The constant of the stored value; the first one for an unknown value. */
    public static TeamInviteModeEnum typeOfValue(int value) {
        for (TeamInviteModeEnum e : values()) {
            if (e.value == value) {
                return e;
            }
        }
        return Manager;
    }
}
