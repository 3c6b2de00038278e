// Stand-in for the NetEase IM SDK enum com.netease.nimlib.sdk.friend.constant.FriendRelationship.
package com.netease.nimlib.sdk.friend.constant;

public enum FriendRelationship {
    NOT_FRIEND(0), FRIEND(1);

    private final int value;

    FriendRelationship(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static FriendRelationship typeOfValue(int value) {
        return value == FRIEND.value ? FRIEND : NOT_FRIEND;
    }
}
