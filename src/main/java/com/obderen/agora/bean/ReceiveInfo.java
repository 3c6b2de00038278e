package com.obderen.agora.bean;

import java.io.Serializable;

public class ReceiveInfo implements Serializable {
    private String title;
    private String reward;
    private int status;

    public String getTitle() {
        return title;
    }

    public String getReward() {
        return reward;
    }

    public int getStatus() {
        return status;
    }
}
