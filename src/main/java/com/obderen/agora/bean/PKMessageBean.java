package com.obderen.agora.bean;

import java.io.Serializable;

public class PKMessageBean implements Serializable {
    private String pkId;
    private String refuse_free_times;
    private String refuse_fee;
    private String refuse_switch;
    private String same_level;
    private String match_type;
    private String nickname;
    private String avatar;
    private String uid;
    private String pk_avatar;
    private String pk_nickname;
    private String pk_uid;

    public String getPkId() {
        return pkId;
    }

    public String getRefuse_free_times() {
        return refuse_free_times;
    }

    public String getRefuse_fee() {
        return refuse_fee;
    }

    public String getRefuse_switch() {
        return refuse_switch;
    }

    public String getSame_level() {
        return same_level;
    }

    public String getMatch_type() {
        return match_type;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getUid() {
        return uid;
    }

    public String getPk_avatar() {
        return pk_avatar;
    }

    public String getPk_nickname() {
        return pk_nickname;
    }

    public String getPk_uid() {
        return pk_uid;
    }
}
