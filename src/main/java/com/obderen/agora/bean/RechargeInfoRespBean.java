package com.obderen.agora.bean;

import java.io.Serializable;
import java.util.List;

public class RechargeInfoRespBean implements Serializable {
    private String user_money;
    private List<RechargeTask> list;

    public String getUser_money() {
        return user_money;
    }

    public List<RechargeTask> getList() {
        return list;
    }
}
