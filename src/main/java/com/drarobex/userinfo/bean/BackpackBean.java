package com.drarobex.userinfo.bean;

/** An item of the backpack (entry effect, head or chat frame, mount, medal): whether it is in use and until when. */
public class BackpackBean {
    private int id;
    private String name;
    private String image;
    private String expire_time;
    /** 1 while in use */
    private int is_use;

    public int getId() { return id; }
    public String getName() { return name; }
    public String getImage() { return image; }
    public String getExpire_time() { return expire_time; }
    public int getIs_use() { return is_use; }
}
