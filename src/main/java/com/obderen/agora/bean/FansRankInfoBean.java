package com.obderen.agora.bean;

import java.io.Serializable;

public class FansRankInfoBean implements Serializable {
    private int rank_no;
    private int fans_count;
    private String club_name;
    private int familiarity;
    private String avatar;
    private String short_name;

    public int getRank_no() {
        return rank_no;
    }

    public int getFans_count() {
        return fans_count;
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

    public String getShort_name() {
        return short_name;
    }
}
