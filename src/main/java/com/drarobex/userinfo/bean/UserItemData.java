package com.drarobex.userinfo.bean;

/** One user of a follow/fans/visitor/footprint list. */
public class UserItemData {
    private int user_id;
    private String nickname;
    private String avatar;
    /** 1 online, 3 busy, 4 live */
    private int online_status;
    private String ext_info;
    /** 1 for a goddess */
    private int goddess_status;
    private int anchor_grade;
    private int user_grade;

    public int getUser_id() { return user_id; }
    public String getNickname() { return nickname; }
    public String getAvatar() { return avatar; }
    public int getOnline_status() { return online_status; }
    public String getExt_info() { return ext_info; }
    public int getGoddess_status() { return goddess_status; }
    public int getAnchor_grade() { return anchor_grade; }
    public int getUser_grade() { return user_grade; }
}
