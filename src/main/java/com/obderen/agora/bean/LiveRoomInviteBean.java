package com.obderen.agora.bean;

import java.io.Serializable;

public class LiveRoomInviteBean implements Serializable {
    private String pkId;

    public String getPkId() {
        return pkId;
    }
}
