package com.drarobex.userinfo.bean;

/** One line of the coin log: amount, what it was for, when. */
public class AccountData {
    private String amount;
    private String content;
    private String time;

    public String getAmount() { return amount; }
    public String getContent() { return content; }
    public String getTime() { return time; }
}
