package com.obderen.agora.bean;

import java.io.Serializable;

public class LeaveRecommendAnchorBean implements Serializable {
    private String cover_url;
    private String nickname;
    private int online_status;
    private String online_num;
    private String record_id;
    private String user_id;

    public String getCover_url() {
        return cover_url;
    }

    public String getNickname() {
        return nickname;
    }

    public int getOnline_status() {
        return online_status;
    }

    public String getOnline_num() {
        return online_num;
    }

    public String getRecord_id() {
        return record_id;
    }

    public String getUser_id() {
        return user_id;
    }
}
