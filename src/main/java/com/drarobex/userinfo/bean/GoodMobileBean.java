package com.drarobex.userinfo.bean;

/** A pretty number on offer: its id and the number. */
public class GoodMobileBean {
    private String id;
    private String fid;

    public String getId() { return id; }
    public String getFid() { return fid; }
}
