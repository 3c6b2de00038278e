package com.brisavia.messagecenter.bean.resp;

import com.garvavio.usermanager.model.BaseRespBean;

public class SendGiftResp extends BaseRespBean {

    private String balance;
    private int user_grade;
    private int user_level_exp;
    private int user_current_exp;
    private int gift_id;
    private int gift_num;

    public String getBalance() {
        return balance;
    }

    public int getGift_id() {
        return gift_id;
    }

    public int getGift_num() {
        return gift_num;
    }

    public int getUser_current_exp() {
        return user_current_exp;
    }

    public int getUser_grade() {
        return user_grade;
    }

    public int getUser_level_exp() {
        return user_level_exp;
    }
}
