package com.obderen.agora.bean;

import java.io.Serializable;

public class LiveRoomUserListInfo implements Serializable {
    private String uid;
    private String nickname;
    private String coin;
    private int rank;
    private String avatar;
    private int user_grade;

    public String getUid() {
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
