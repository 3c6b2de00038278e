package com.obderen.agora.bean;

import java.io.Serializable;

public class UserDonateBean implements Serializable {
    private String avatar;
    private String nickname;
    private String anchor_gold;
    private int user_grade;
    private String uid;
    private int is_follow;
    private int is_user;
    private String yunxin_accid;

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAnchor_gold() {
        return anchor_gold;
    }

    public int getUser_grade() {
        return user_grade;
    }

    public String getUid() {
        return uid;
    }

    public int getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }

    public int getIs_user() {
        return is_user;
    }

    public String getYunxin_accid() {
        return yunxin_accid;
    }
}
