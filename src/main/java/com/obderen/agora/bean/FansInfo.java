package com.obderen.agora.bean;

import java.io.Serializable;

public class FansInfo implements Serializable {
    private boolean user_id;
    private String avatar;
    private String icon;
    private String club_icon;
    private int follow;
    private String nickname;
    private String days;
    private String familiarity;
    private String user_grade;
    private String short_name;
    private String yunxin_accid;

    public boolean getUser_id() {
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

    public String getFamiliarity() {
        return familiarity;
    }

    public String getUser_grade() {
        return user_grade;
    }

    public String getShort_name() {
        return short_name;
    }

    public String getYunxin_accid() {
        return yunxin_accid;
    }
}
