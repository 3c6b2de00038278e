package com.draleria.pay.bean;

/** One day in the week strip of a day's detail popup: its sign status and the day the popup shows (pos). */
public class WeekdayBean {

    private final int status;
    private final int pos;

    public WeekdayBean(int status, int pos) {
        this.status = status;
        this.pos = pos;
    }

    public int getStatus() { return status; }
    public int getPos() { return pos; }
}
