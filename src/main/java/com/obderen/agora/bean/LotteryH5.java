package com.obderen.agora.bean;

import java.io.Serializable;

public class LotteryH5 implements Serializable {
    private String json;

    public void setJson(String json) {
        this.json = json;
    }
}
