package com.obderen.agora.bean;

import java.io.Serializable;
import java.util.List;

public class RoomPKBean implements Serializable {
    private int pkId;
    private int pk_type;
    private PKLevelInfoBean self_pk_level;
    private PKLevelInfoBean rival_pk_level;
    private String pk_nickname;
    private String pk_avatar;
    private String nickname;
    private String avatar;
    private int uid;
    private List<LiveRoomUserListInfo> donor;
    private List<LiveRoomUserListInfo> pk_donor;
    private int fighting;
    private int pk_fighting;
    private int count_down;

    public int getPkId() {
        return pkId;
    }

    public int getPk_type() {
        return pk_type;
    }

    public PKLevelInfoBean getSelf_pk_level() {
        return self_pk_level;
    }

    public PKLevelInfoBean getRival_pk_level() {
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

    public int getUid() {
        return uid;
    }

    public List<LiveRoomUserListInfo> getDonor() {
        return donor;
    }

    public List<LiveRoomUserListInfo> getPk_donor() {
        return pk_donor;
    }

    public int getFighting() {
        return fighting;
    }

    public int getPk_fighting() {
        return pk_fighting;
    }

    public int getCount_down() {
        return count_down;
    }
}
