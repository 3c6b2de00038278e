package com.garvavio.usermanager.constant;

/** Where a paid action (recharge, VIP) was started from; sent to the server as its type number. */
public enum DynamicType {
    ORIGIN_BY_DISCOVER(1),
    ORIGIN_BY_MESSAGE(2),
    ORIGIN_BY_LiveList(3),
    ORIGIN_BY_USERINFO(4),
    ORIGIN_BY_PERSONAL(5),
    ORIGIN_BY_PRIVATE_VIDEO(6),
    ORIGIN_BY_DIALOG_MIZU(7);

    private final int type;

    DynamicType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
