package com.obderen.agora.bean;

import java.io.Serializable;

public class FansMainPageRespBean implements Serializable {
    private String short_name;
    private int fans_count;
    private String h5_url;
    private String club_name;
    private int familiarity;
    private String avatar;
    private String avatar_frame;
    private int user_guardian;
    private int club_rank;

    public String getShort_name() {
        return short_name;
    }

    public int getFans_count() {
        return fans_count;
    }

    public String getH5_url() {
        return h5_url;
    }

    public String getClub_name() {
        return club_name;
    }

    public int getFamiliarity() {
        return familiarity;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAvatar_frame() {
        return avatar_frame;
    }

    public int getUser_guardian() {
        return user_guardian;
    }

    public int getClub_rank() {
        return club_rank;
    }
}
