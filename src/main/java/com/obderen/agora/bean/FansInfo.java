package com.obderen.agora.bean;

import java.io.Serializable;

public class FansInfo implements Serializable {
    private int user_id;
    private String avatar;
    private String icon;
    private String club_icon;
    private int follow;
    private String nickname;
    private String days;
    private int familiarity;
    private int user_grade;
    private String short_name;
    private String yunxin_accid;

    public int getUser_id() {
        return user_id;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getIcon() {
        return icon;
    }

    public String getClub_icon() {
        return club_icon;
    }

    public int getFollow() {
        return follow;
    }

    public void setFollow(int follow) {
        this.follow = follow;
    }

    public String getNickname() {
        return nickname;
    }

    public String getDays() {
        return days;
    }

    public int getFamiliarity() {
        return familiarity;
    }

    public int getUser_grade() {
        return user_grade;
    }

    public String getShort_name() {
        return short_name;
    }

    public String getYunxin_accid() {
        return yunxin_accid;
    }
}
