package com.obderen.agora.bean;

import java.io.Serializable;

public class RewardGiftResp implements Serializable {
    private String prize_record_list;
    private String prize_list;
    private String free_num;
    private String balance;

    public String getPrize_record_list() {
        return prize_record_list;
    }

    public String getPrize_list() {
        return prize_list;
    }

    public String getFree_num() {
        return free_num;
    }

    public String getBalance() {
        return balance;
    }
}
