package com.obderen.agora.bean;

import java.io.Serializable;

public class MidAutumnAnchorGetBean implements Serializable {
    private String avatar;
    private String user_avatar;
    private String nickname;
    private String user_nickname;
    private String text2;
    private String uid;
    private String anchor_id;
    private String record_id;
    private String text;
    private String h5_url;
    private String scale;

    public String getAvatar() {
        return avatar;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public String getText2() {
        return text2;
    }

    public String getUid() {
        return uid;
    }

    public String getAnchor_id() {
        return anchor_id;
    }

    public String getRecord_id() {
        return record_id;
    }

    public String getText() {
        return text;
    }

    public String getH5_url() {
        return h5_url;
    }

    public String getScale() {
        return scale;
    }
}
