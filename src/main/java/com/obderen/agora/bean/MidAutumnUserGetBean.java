package com.obderen.agora.bean;

import java.io.Serializable;

public class MidAutumnUserGetBean implements Serializable {
    private String uid;
    private String text;
    private String nickname;
    private String user_nickname;
    private String h5_url;
    private String scale;
    private String record_id;

    public String getUid() {
        return uid;
    }

    public String getText() {
        return text;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public String getH5_url() {
        return h5_url;
    }

    public String getScale() {
        return scale;
    }

    public String getRecord_id() {
        return record_id;
    }
}
