package com.draleria.pay.bean;

import java.util.List;

/** The recharge-rebate tab: the money the user has recharged so far and the tasks. */
public class RechargeInfoRespBean {

    private String user_money;
    private List<RechargeTask> list;

    public String getUser_money() { return user_money; }
    public List<RechargeTask> getList() { return list; }
}
