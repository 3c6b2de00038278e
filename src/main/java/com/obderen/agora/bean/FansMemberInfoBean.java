package com.obderen.agora.bean;

import java.io.Serializable;

public class FansMemberInfoBean implements Serializable {
    private String nickname;
    private int familiarity;
    private String days;
    private String avatar;
    private String short_name;
    private String icon;

    public String getNickname() {
        return nickname;
    }

    public int getFamiliarity() {
        return familiarity;
    }

    public String getDays() {
        return days;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getShort_name() {
        return short_name;
    }

    public String getIcon() {
        return icon;
    }
}
