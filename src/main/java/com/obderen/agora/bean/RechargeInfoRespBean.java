package com.obderen.agora.bean;

import java.io.Serializable;

public class RechargeInfoRespBean implements Serializable {
    private String user_money;
    private String list;

    public String getUser_money() {
        return user_money;
    }

    public String getList() {
        return list;
    }
}
