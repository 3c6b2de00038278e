package com.obderen.agora.bean;

import java.io.Serializable;

public class MedalInfo implements Serializable {
    private String gift_icon;
    private String gift_name;
    private String gift_price;
    private String user_avatar;
    private String send_require_content;
    private int gift_id;
    private String status;

    public String getGift_icon() {
        return gift_icon;
    }

    public String getGift_name() {
        return gift_name;
    }

    public String getGift_price() {
        return gift_price;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public String getSend_require_content() {
        return send_require_content;
    }

    public int getGift_id() {
        return gift_id;
    }

    public String getStatus() {
        return status;
    }
}
