package com.obderen.agora.bean;

import java.io.Serializable;

public class LiveMatchUserInfo implements Serializable {
    private String avatar;
    private String nickname;
    private String uid;

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUid() {
        return uid;
    }
}
