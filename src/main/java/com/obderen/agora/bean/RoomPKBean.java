package com.obderen.agora.bean;

import java.io.Serializable;
import java.util.List;

public class RoomPKBean implements Serializable {
    private List<String> pkId;
    private int pk_type;
    private String self_pk_level;
    private String rival_pk_level;
    private String pk_nickname;
    private String pk_avatar;
    private String nickname;
    private String avatar;
    private String uid;
    private List<String> donor;
    private List<String> pk_donor;
    private String fighting;
    private String pk_fighting;
    private String count_down;

    public List<String> getPkId() {
        return pkId;
    }

    public int getPk_type() {
        return pk_type;
    }

    public String getSelf_pk_level() {
        return self_pk_level;
    }

    public String getRival_pk_level() {
        return rival_pk_level;
    }

    public String getPk_nickname() {
        return pk_nickname;
    }

    public String getPk_avatar() {
        return pk_avatar;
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

    public List<String> getDonor() {
        return donor;
    }

    public List<String> getPk_donor() {
        return pk_donor;
    }

    public String getFighting() {
        return fighting;
    }

    public String getPk_fighting() {
        return pk_fighting;
    }

    public String getCount_down() {
        return count_down;
    }
}
