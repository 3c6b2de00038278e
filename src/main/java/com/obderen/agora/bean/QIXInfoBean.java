package com.obderen.agora.bean;

import java.io.Serializable;

public class QIXInfoBean implements Serializable {
    private String from_roomid;
    private String avatar;
    private String user_avatar;
    private String nickname;
    private String user_nickname;
    private String svg_url;
    private String json;
    private String text;
    private String record_id;
    private String url;
    private String scale;
    private String user_id;
    private String user_grade;

    public String getFrom_roomid() {
        return from_roomid;
    }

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

    public String getSvg_url() {
        return svg_url;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public String getText() {
        return text;
    }

    public String getRecord_id() {
        return record_id;
    }

    public String getUrl() {
        return url;
    }

    public String getScale() {
        return scale;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_grade() {
        return user_grade;
    }
}
