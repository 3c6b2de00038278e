package com.obderen.agora.bean;

import java.io.Serializable;
import java.util.Objects;

/** A viewer in the room's head list: avatar, user id, live status and grade; one entry per user id. */
public class HeadImageBean implements Serializable {
    private String avatar;
    private String uid;
    private String live_status;
    private int user_grade;

    public HeadImageBean() {
    }

    public HeadImageBean(String avatar, String uid, String live_status, int user_grade) {
        this.avatar = avatar;
        this.uid = uid;
        this.live_status = live_status;
        this.user_grade = user_grade;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getUid() {
        return uid;
    }

    public String getLive_status() {
        return live_status;
    }

    public int getUser_grade() {
        return user_grade;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof HeadImageBean && Objects.equals(uid, ((HeadImageBean) o).uid);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(uid);
    }
}
