package com.drarobex.userinfo.bean;

import java.util.ArrayList;

/** One page of the consume or obtain log. */
public class GetBalanceDetailsResp {
    private ArrayList<AccountData> list;

    public ArrayList<AccountData> getList() { return list; }
}
