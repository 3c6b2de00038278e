package com.netease.nimlib.store;

/** A row of the recent-session flags table: account, two flags and the times they were set. */
public class RecentSession2 {
    private String account;
    private int primary;
    private int secondary;
    private long firstTime;
    private long secondTime;

    public RecentSession2() {
    }

    public RecentSession2(String account, int primary, int secondary, long firstTime, long secondTime) {
        this.account = account;
        this.primary = primary;
        this.secondary = secondary;
        this.firstTime = firstTime;
        this.secondTime = secondTime;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public boolean isPrimary() {
        return primary != 0;
    }

    public void setPrimary(int primary) {
        this.primary = primary;
    }

    public boolean isSecondary() {
        return secondary != 0;
    }

    public void setSecondary(int secondary) {
        this.secondary = secondary;
    }

    public long getFirstTime() {
        return firstTime;
    }

    public void setFirstTime(long firstTime) {
        this.firstTime = firstTime;
    }

    public long getSecondTime() {
        return secondTime;
    }

    public void setSecondTime(long secondTime) {
        this.secondTime = secondTime;
    }
}
