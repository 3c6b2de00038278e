package com.drarobex.userinfo.bean;

import java.util.List;

/** One page of a user list (follows, fans, visitors, footprints). */
public class GetUserItemDataResp {
    private List<UserItemData> list;

    public List<UserItemData> getList() { return list; }
}
