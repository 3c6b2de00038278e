package com.obderen.agora.bean;

import java.io.Serializable;

public class PKRanGiftBean implements Serializable {
    private int pk_mask;
    private String buff;
    private int duration;

    public int getPk_mask() {
        return pk_mask;
    }

    public String getBuff() {
        return buff;
    }

    public int getDuration() {
        return duration;
    }
}
