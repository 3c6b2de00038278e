package com.obderen.agora.bean;

import java.io.Serializable;
import java.util.List;

public class LiveRoomOnLineUserListBean implements Serializable {
    private List<LiveRoomUserListInfo> guardian_list;
    private List<LiveRoomUserListInfo> watch_list;

    public List<LiveRoomUserListInfo> getGuardian_list() {
        return guardian_list;
    }

    public List<LiveRoomUserListInfo> getWatch_list() {
        return watch_list;
    }
}
