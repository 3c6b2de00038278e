package com.obderen.agora.bean;

import java.io.Serializable;

public class GiftBagBean implements Serializable {
    private String prize_list;

    public String getPrize_list() {
        return prize_list;
    }
}
