package com.obderen.agora.bean;

import java.io.Serializable;

public class RoomPKResultBean implements Serializable {
    private PKLevelInfoBean self_pk_level;
    private PKLevelInfoBean rival_pk_level;
    private int win_uid;
    private int mvp;
    private String mvp_avatar;
    private int count_down;
    private String revenger;

    public PKLevelInfoBean getSelf_pk_level() {
        return self_pk_level;
    }

    public PKLevelInfoBean getRival_pk_level() {
        return rival_pk_level;
    }

    public int getWin_uid() {
        return win_uid;
    }

    public int getMvp() {
        return mvp;
    }

    public String getMvp_avatar() {
        return mvp_avatar;
    }

    public int getCount_down() {
        return count_down;
    }

    public String getRevenger() {
        return revenger;
    }
}
