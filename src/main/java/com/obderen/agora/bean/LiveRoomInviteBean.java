package com.obderen.agora.bean;

import java.io.Serializable;

public class LiveRoomInviteBean implements Serializable {
    private int pkId;

    public int getPkId() {
        return pkId;
    }
}
