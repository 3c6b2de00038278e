package com.brisavia.messagecenter.bean;

import com.gardalix.StringResolver;

public class RoomMsgBean {

    private String msg;
    private String msg_type;
    private String message;
    private int user_id;
    private String user_nickname;
    private String user_avatar;
    private int user_rice_level;
    private int no_chatroom;
    private int no_live_anchor;
    private int no_private_anchor;
    private String gift_id;
    private String gift_name;
    private String gift_images;
    private String gift_num;
    private int to_user_id;
    private String to_user_nickname;
    private String to_user_avatar;
    private int priority;
    private int no_user;
    private String gold;
    private String gold_name;
    private String avatar_frame;
    private String rice_level_text;
    private String prize_text;
    private int user_goddess_status;
    private int user_grade;
    private int anchor_grade;

    public int getAnchor_grade() {
        return anchor_grade;
    }

    public String getAvatar_frame() {
        return avatar_frame;
    }

    public String getGift_id() {
        return gift_id;
    }

    public String getGift_images() {
        return gift_images;
    }

    public String getGift_name() {
        return gift_name;
    }

    public String getGift_num() {
        return gift_num;
    }

    public String getGold() {
        return gold;
    }

    public String getGold_name() {
        return gold_name;
    }

    public String getMessage() {
        return message;
    }

    public String getMsg() {
        return msg;
    }

    public String getMsg_type() {
        return msg_type;
    }

    public int getNo_chatroom() {
        return no_chatroom;
    }

    public int getNo_live_anchor() {
        return no_live_anchor;
    }

    public int getNo_private_anchor() {
        return no_private_anchor;
    }

    public int getNo_user() {
        return no_user;
    }

    public int getPriority() {
        return priority;
    }

    public String getPrize_text() {
        return prize_text;
    }

    public String getRice_level_text() {
        return rice_level_text;
    }

    public String getTo_user_avatar() {
        return to_user_avatar;
    }

    public int getTo_user_id() {
        return to_user_id;
    }

    public String getTo_user_nickname() {
        return to_user_nickname;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public int getUser_goddess_status() {
        return user_goddess_status;
    }

    public int getUser_grade() {
        return user_grade;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public int getUser_rice_level() {
        return user_rice_level;
    }

    public void setGift_name(String gift_name) {
        this.gift_name = gift_name;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setTo_user_id(int to_user_id) {
        this.to_user_id = to_user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(StringResolver.resolve("")).append(msg).append("")
                .append(StringResolver.resolve("")).append(msg_type).append("")
                .append(StringResolver.resolve("")).append(user_id)
                .append(StringResolver.resolve("")).append(user_nickname).append("")
                .append(StringResolver.resolve("")).append(user_avatar).append("")
                .append(StringResolver.resolve("")).append(user_rice_level)
                .append(StringResolver.resolve("")).append(gift_id).append("")
                .append(StringResolver.resolve("")).append(gift_name).append("")
                .append(StringResolver.resolve("")).append(gift_images).append("")
                .append(StringResolver.resolve("")).append(gift_num).append("")
                .append(StringResolver.resolve("")).append(to_user_id)
                .append(StringResolver.resolve("")).append(to_user_nickname).append("")
                .append(StringResolver.resolve("")).append(to_user_avatar).append("")
                .append(StringResolver.resolve("")).append(gold).append("")
                .append(StringResolver.resolve("")).append(gold_name).append("")
                .append(StringResolver.resolve("")).append(rice_level_text).append("")
                .append(StringResolver.resolve("")).append(prize_text).append("")
                .append(StringResolver.resolve("")).append(user_goddess_status).append("");


        return stringBuilder.toString();
    }
}
