package com.netease.nim.uikit.dict;

/**
 * Kinds of custom notifications and chat-room messages (call signalling, gifts, live-room events).
 * The numbers are this build's own: the server's numbering is not in the repository.
 */
public enum CustomerNotificationMsgType {
    APP_NORMAL_POP_DIALOG(1),
    AVCHAT_ACCEPT(2),
    AVCHAT_ACCEPT_BY_API(3),
    AVCHAT_AUTO_CALL(4),
    AVCHAT_CLOSE_CAMERA_BY_WARN(5),
    AVCHAT_GAME(6),
    AVCHAT_GAME_BOX(7),
    AVCHAT_HAND_UP_BY_API(8),
    AVCHAT_INVITED_BY_API(9),
    AVCHAT_NO_MONEY_BY_API(10),
    AVCHAT_PK_INVITE(11),
    AVCHAT_REFUSE(12),
    AVCHAT_REWARD_RESULT(13),
    AVCHAT_SETTLEMENT_MONEY_BY_API(14),
    CHAT_FRAME(15),
    CHAT_GET_MEDAL(16),
    CHAT_LOTTERY_FINISH(17),
    CHAT_MEDAL_STATUS(18),
    CHAT_PK_MVP_MYSTERY_BOX(19),
    CHAT_PK_MVP_STICKER(20),
    LIVE_FLOAT_WINDOW(21),
    LIVE_FOLLOW(22),
    LIVE_GIFT(23),
    LIVE_GIFT_BOX(24),
    LIVE_JOIN(25),
    LIVE_JOIN_FANS(26),
    LIVE_JOIN_GUARDIAN(27),
    LIVE_LEAVE(28),
    LIVE_LOTTERY_START_FINISH(29),
    LIVE_LOTTERY_TO_H5(30),
    LIVE_LUCK_TURNTABLE_NEW(31),
    LIVE_PET_FOOD_PRIZE(32),
    LIVE_PET_FOOD_PRIZE_MORE(33),
    LIVE_PET_RAMPAGE_STATUS(34),
    LIVE_PK_BUFF(35),
    LIVE_PK_CONNECT_ERROR(36),
    LIVE_PK_CRITICAL(37),
    LIVE_PK_FINISH(38),
    LIVE_PK_FIX_TIME(39),
    LIVE_PK_GIFT_LIMIT(40),
    LIVE_PK_PREPARE(41),
    LIVE_PK_RESULT(42),
    LIVE_PK_REVENGER(43),
    LIVE_PK_SMOKE(44),
    LIVE_PK_START(45),
    LIVE_PK_UPDATE(46),
    LIVE_QIX_ATTACK_REWARD(47),
    LIVE_QIX_ATTACK_VALUE(48),
    LIVE_QIX_KILL_REWARD(49),
    LIVE_QIX_WEAKNESS(50),
    LIVE_REFRESH(51),
    LIVE_ROOM_ACTIVITY_NORMAL(52),
    LIVE_TREASURE_BOX(53),
    LIVE_VIEW_ERROR(54),
    LIVE_WARN_OR_ILLEGAL(55),
    MAIN_LIVING_TOP(56),
    MID_AUTUMN_ANCHOR_GET(57),
    ROOM_COMMON_FESTIVAL_DIALOG(58),
    ROOM_COMMON_FESTIVAL_SINGLE_DIALOG(59),
    ROOM_PK_HELP_RED(60),
    ROOM_PK_HELP_TO_ANCHOR(61),
    ROOM_SWEET_INFO(62),
    ROOM_TOAST_FOCUS_CARD(63),
    ROOM_TOAST_GIFT_BOX_ALL(64),
    ROOM_TOAST_GUARDIAN(65),
    ROOM_TOAST_JOIN_FANS(66),
    ROOM_TOAST_LOTTERY(67),
    ROOM_TOAST_LUCK_GAME_ALL(68),
    ROOM_TOAST_SEND_GIFT_ALL(69),
    ROOM_TOAST_SEND_LUCKY_BIG_AWARD_ALL(70),
    ROOM_TOAST_SWEET_BREAKTHROUGH_CLEARANCE(71),
    ROOM_TOAST_SWEET_BREAKTHROUGH_CRIT(72),
    ROOM_TOAST_TREASURE_BOX_ALL(73),
    ROOM_TOAST_TRUMPET_HTML(74),
    USER_LEVEL_UPDATE(75),
    MID_AUTUMN_USER_GET_lIVE_ROOM(76);

    private final int type;

    CustomerNotificationMsgType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /** The constant of a type number, or null. */
    public static CustomerNotificationMsgType getInstance(int type) {
        for (CustomerNotificationMsgType value : values()) {
            if (value.type == type) {
                return value;
            }
        }
        return null;
    }

    /** The constant of a type number given as text (live-room messages carry it so), or null. */
    public static CustomerNotificationMsgType getInstance(String type) {
        try {
            return type == null ? null : getInstance(Integer.parseInt(type.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
