package com.obderen.agora.bean;

import java.io.Serializable;

public class LiveRoomMsgForWindow implements Serializable {
    private String list_wstar;
    private String list_hour;
    private String list_anchor;

    public String getList_wstar() {
        return list_wstar;
    }

    public String getList_hour() {
        return list_hour;
    }

    public String getList_anchor() {
        return list_anchor;
    }
}
