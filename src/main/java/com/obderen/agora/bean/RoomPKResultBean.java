package com.obderen.agora.bean;

import java.io.Serializable;

public class RoomPKResultBean implements Serializable {
    private String self_pk_level;
    private String rival_pk_level;
    private String win_uid;
    private String mvp;
    private String mvp_avatar;
    private String count_down;
    private String revenger;

    public String getSelf_pk_level() {
        return self_pk_level;
    }

    public String getRival_pk_level() {
        return rival_pk_level;
    }

    public String getWin_uid() {
        return win_uid;
    }

    public String getMvp() {
        return mvp;
    }

    public String getMvp_avatar() {
        return mvp_avatar;
    }

    public String getCount_down() {
        return count_down;
    }

    public String getRevenger() {
        return revenger;
    }
}
