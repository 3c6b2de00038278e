package com.drarobex.userinfo.bean;

/** The account settings of the signed-in user (/v1/user/system). */
public class UserDataBean {
    private String mobile;
    private String wechat;
    private String qq;
    private int gender;
    /** 1 on, 2 off */
    private int contact_status;
    private int wechat_bind_status;
    private int qq_bind_status;

    public String getMobile() { return mobile; }
    public String getWechat() { return wechat; }
    public String getQq() { return qq; }
    public int getGender() { return gender; }
    public int getContact_status() { return contact_status; }
    public void setContact_status(int contact_status) { this.contact_status = contact_status; }
    public int getWechat_bind_status() { return wechat_bind_status; }
    public int getQq_bind_status() { return qq_bind_status; }
}
