package com.obderen.agora.bean;

import java.io.Serializable;

public class LiveManagerInfo implements Serializable {
    private String uid;
    private String nickname;
    private String avatar;
    private int user_grade;

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getUser_grade() {
        return user_grade;
    }
}
