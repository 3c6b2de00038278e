package com.obderen.agora.bean;

import java.io.Serializable;

public class FansRankInfoBean implements Serializable {
    private String rank_no;
    private String fans_count;
    private String club_name;
    private String familiarity;
    private String avatar;
    private String short_name;

    public String getRank_no() {
        return rank_no;
    }

    public String getFans_count() {
        return fans_count;
    }

    public String getClub_name() {
        return club_name;
    }

    public String getFamiliarity() {
        return familiarity;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getShort_name() {
        return short_name;
    }
}
