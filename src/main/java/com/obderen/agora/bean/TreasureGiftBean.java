package com.obderen.agora.bean;

import java.io.Serializable;

public class TreasureGiftBean implements Serializable {
    private String balance;
    private String prize_list;

    public String getBalance() {
        return balance;
    }

    public String getPrize_list() {
        return prize_list;
    }
}
