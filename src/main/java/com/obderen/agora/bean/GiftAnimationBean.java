package com.obderen.agora.bean;

import java.io.Serializable;

public class GiftAnimationBean implements Serializable {


    private String gift_images;
    private String gold;
    private String gold_name;
    private String user_nickname;
    private String to_user_nickname;
    private int gift_num;
    private String lucky_get;
    private String from_gift_images;
    private int msg_type;
    private String gift_name;
    private int scene;
    private String user_avatar;
    private int gift_type;
    private String gift_animation;
    private int gift_duration;
    private String to_user_id;
    private int big_prize;
    private String from_roomid;
    private String gift_price_text;
    private String to_nickname;

    public String getGift_images() {
        return gift_images;
    }

    public String getGold() {
        return gold;
    }

    public String getGold_name() {
        return gold_name;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public String getTo_user_nickname() {
        return to_user_nickname;
    }

    public int getGift_num() {
        return gift_num;
    }

    public String getLucky_get() {
        return lucky_get;
    }

    public String getFrom_gift_images() {
        return from_gift_images;
    }

    public int getMsg_type() {
        return msg_type;
    }

    public String getGift_name() {
        return gift_name;
    }

    public int getScene() {
        return scene;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public int getGift_type() {
        return gift_type;
    }

    public String getGift_animation() {
        return gift_animation;
    }

    public int getGift_duration() {
        return gift_duration;
    }

    public String getTo_user_id() {
        return to_user_id;
    }

    public int getBig_prize() {
        return big_prize;
    }

    public String getFrom_roomid() {
        return from_roomid;
    }

    public String getGift_price_text() {
        return gift_price_text;
    }

    public String getTo_nickname() {
        return to_nickname;
    }
}
