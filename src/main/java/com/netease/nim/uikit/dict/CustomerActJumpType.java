package com.netease.nim.uikit.dict;

/**
 * Targets of an activity message's jump action.
 * The numbers are this build's own: the server's numbering is not in the repository.
 */
public enum CustomerActJumpType {
    JUMP_TO_BAG_DECORATE(1),
    JUMP_TO_BLACK_SETTING(2),
    JUMP_TO_EFFECT_SETTING(3),
    JUMP_TO_FANS_TEAM(4),
    JUMP_TO_GAME_BOX(5),
    JUMP_TO_GAME_MAGIC_CARD(6),
    JUMP_TO_GAME_TURNTABLE(7),
    JUMP_TO_GUARD(8),
    JUMP_TO_H5(9),
    JUMP_TO_LIVE_SETTING(10),
    JUMP_TO_PET_BIG(11),
    JUMP_TO_PET_GET_PRIZE(12),
    JUMP_TO_PK_SETTING(13),
    JUMP_TO_SEND_GIFT(14),
    JUMP_TO_SWEET_BREAK(15),
    JUMP_TO_TASK(16),
    JUMP_TO_WISH(17);

    private final int type;

    CustomerActJumpType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /** The constant of a type number, or null. */
    public static CustomerActJumpType getInstance(int type) {
        for (CustomerActJumpType value : values()) {
            if (value.type == type) {
                return value;
            }
        }
        return null;
    }
}
