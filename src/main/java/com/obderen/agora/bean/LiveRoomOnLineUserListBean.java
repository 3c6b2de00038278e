package com.obderen.agora.bean;

import java.io.Serializable;

public class LiveRoomOnLineUserListBean implements Serializable {
    private String guardian_list;
    private String watch_list;

    public String getGuardian_list() {
        return guardian_list;
    }

    public String getWatch_list() {
        return watch_list;
    }
}
