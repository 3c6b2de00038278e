package com.obderen.agora.bean;

import java.io.Serializable;
import java.util.List;

public class RewardGiftResp implements Serializable {
    private List<GiftInfo> prize_record_list;
    private List<GiftInfo> prize_list;
    private int free_num;
    private String balance;

    public List<GiftInfo> getPrize_record_list() {
        return prize_record_list;
    }

    public List<GiftInfo> getPrize_list() {
        return prize_list;
    }

    public int getFree_num() {
        return free_num;
    }

    public String getBalance() {
        return balance;
    }
}
