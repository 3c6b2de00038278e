package com.pelvonex.makefriend.bean;

/** A followed or recommended user: online state (1 free, 3 busy, 4 live with its record) and the "more" entry flag. */
public class LiveInfoBean {
    private String user_id;
    private String nickname;
    private String avatar;
    private int online_status;
    private int record_id;
    private transient boolean more;

    public String getUser_id() { return user_id; }
    public String getNickname() { return nickname; }
    public String getAvatar() { return avatar; }
    public int getOnline_status() { return online_status; }
    public int getRecord_id() { return record_id; }
    public boolean isMore() { return more; }
    public void setMore(boolean more) { this.more = more; }
}
