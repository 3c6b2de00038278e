package com.obderen.agora.bean;

import java.io.Serializable;

public class PKMessageBean implements Serializable {
    private int count_down;

    public int getCount_down() {
        return count_down;
    }

    private int mvp;

    public int getMvp() {
        return mvp;
    }


    public PKMessageBean() {
    }

    /** The two sides of a running PK: this anchor and the opponent. */
    public PKMessageBean(int uid, String avatar, String nickname, String pk_avatar, String pk_nickname) {
        this.uid = uid;
        this.avatar = avatar;
        this.nickname = nickname;
        this.pk_avatar = pk_avatar;
        this.pk_nickname = pk_nickname;
    }

    /** A PK invitation: who invites, how it was matched, and what refusing costs. */
    public PKMessageBean(int pkId, String avatar, String nickname, int match_type, int same_level, int refuse_switch,
                         int refuse_fee, int refuse_free_times) {
        this.pkId = pkId;
        this.avatar = avatar;
        this.nickname = nickname;
        this.match_type = match_type;
        this.same_level = same_level;
        this.refuse_switch = refuse_switch;
        this.refuse_fee = refuse_fee;
        this.refuse_free_times = refuse_free_times;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    private int pkId;
    private int refuse_free_times;
    private int refuse_fee;
    private int refuse_switch;
    private int same_level;
    private int match_type;
    private String nickname;
    private String avatar;
    private int uid;
    private String pk_avatar;
    private String pk_nickname;
    private int pk_uid;

    public int getPkId() {
        return pkId;
    }

    public int getRefuse_free_times() {
        return refuse_free_times;
    }

    public int getRefuse_fee() {
        return refuse_fee;
    }

    public int getRefuse_switch() {
        return refuse_switch;
    }

    public int getSame_level() {
        return same_level;
    }

    public int getMatch_type() {
        return match_type;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getUid() {
        return uid;
    }

    public String getPk_avatar() {
        return pk_avatar;
    }

    public String getPk_nickname() {
        return pk_nickname;
    }

    public int getPk_uid() {
        return pk_uid;
    }
}
