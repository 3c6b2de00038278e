package com.brisavia.messagecenter.bean;

public class SecretInfo {

    private String yunxin_accid;
    private String remark;
    private int uid;
    private String nickname;
    private String avatar;
    private int online_status;
    private int user_grade;
    private String last_login_time;
    private boolean rice;

    public String getAvatar() {
        return avatar;
    }

    public String getLast_login_time() {
        return last_login_time;
    }

    public String getNickname() {
        return nickname;
    }

    public int getOnline_status() {
        return online_status;
    }

    public String getRemark() {
        return remark;
    }

    public int getUid() {
        return uid;
    }

    public int getUser_grade() {
        return user_grade;
    }

    public String getYunxin_accid() {
        return yunxin_accid;
    }

    public boolean isRice() {
        return rice;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setLast_login_time(String last_login_time) {
        this.last_login_time = last_login_time;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOnline_status(int online_status) {
        this.online_status = online_status;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRice(boolean rice) {
        this.rice = rice;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setUser_grade(int user_grade) {
        this.user_grade = user_grade;
    }

    public void setYunxin_accid(String yunxin_accid) {
        this.yunxin_accid = yunxin_accid;
    }
}
