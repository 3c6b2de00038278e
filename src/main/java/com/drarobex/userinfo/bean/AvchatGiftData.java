package com.drarobex.userinfo.bean;

/** A gift held in the backpack and how many. */
public class AvchatGiftData {
    private String name;
    private String image;
    private int num;

    public String getName() { return name; }
    public String getImage() { return image; }
    public int getNum() { return num; }
}
