package com.obderen.agora.bean;

import java.io.Serializable;

public class UserBlackInfo implements Serializable {
    private String avatar;
    private String nickname;
    private int user_grade;
    private String user_id;

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public int getUser_grade() {
        return user_grade;
    }

    public String getUser_id() {
        return user_id;
    }
}
