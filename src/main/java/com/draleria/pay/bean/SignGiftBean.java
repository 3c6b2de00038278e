package com.draleria.pay.bean;

/** A day (or continuous-sign reward) as the sign lists show it: its title, status and whether its mark shows. */
public class SignGiftBean {

    private final String title;
    private final int status;
    private final boolean show;

    public SignGiftBean(String title, int status, boolean show) {
        this.title = title;
        this.status = status;
        this.show = show;
    }

    public String getTitle() { return title; }
    public int getStatus() { return status; }
    public boolean isShow() { return show; }
}
