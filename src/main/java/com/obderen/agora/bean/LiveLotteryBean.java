package com.obderen.agora.bean;

import java.io.Serializable;

public class LiveLotteryBean implements Serializable {
    private int status;
    private int open_time;

    public int getStatus() {
        return status;
    }

    public int getOpen_time() {
        return open_time;
    }
}
