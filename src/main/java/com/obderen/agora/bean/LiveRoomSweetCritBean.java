package com.obderen.agora.bean;

import java.io.Serializable;

public class LiveRoomSweetCritBean implements Serializable {
    private String anchor_id;
    private String anchor_nickname;
    private String user_nickname;
    private String user_id;
    private String text;
    private String live_record_id;

    public String getAnchor_id() {
        return anchor_id;
    }

    public String getAnchor_nickname() {
        return anchor_nickname;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getText() {
        return text;
    }

    public String getLive_record_id() {
        return live_record_id;
    }
}
