package com.obderen.agora.bean;

import java.io.Serializable;

public class LiveRoomUserListInfo implements Serializable {
    private int uid;
    private String nickname;
    private String coin;
    private int rank;
    private String avatar;
    private int user_grade;

    public int getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getCoin() {
        return coin;
    }

    public int getRank() {
        return rank;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getUser_grade() {
        return user_grade;
    }
}
