package com.drarobex.userinfo.bean;

/** A prop of the backpack and how many the user holds. */
public class BackPackPropItemBean {
    private String name;
    private String image;
    private int num;

    public String getName() { return name; }
    public String getImage() { return image; }
    public int getNum() { return num; }
}
