package com.obderen.agora.bean;

import java.io.Serializable;

public class LiveSweetBean implements Serializable {

    public LiveSweetBean() {
    }

    /** The marquee's first line: only the rank. */
    public LiveSweetBean(int rank) {
        this.rank = rank;
    }

    private String roomid;
    private int rank;
    private String gift_name;
    private String gift_image;
    private int need_num;
    private String current_pass;
    private String max_pass;
    private int current_num;

    public String getRoomid() {
        return roomid;
    }

    public int getRank() {
        return rank;
    }

    public String getGift_name() {
        return gift_name;
    }

    public String getGift_image() {
        return gift_image;
    }

    public int getNeed_num() {
        return need_num;
    }

    public String getCurrent_pass() {
        return current_pass;
    }

    public String getMax_pass() {
        return max_pass;
    }

    public int getCurrent_num() {
        return current_num;
    }
}
