package com.obderen.agora.bean;

import java.io.Serializable;
import java.util.List;

public class RoomPKUpdateBean implements Serializable {
    private String anchor_id;
    private int fighting;
    private List<LiveRoomUserListInfo> donors;

    public String getAnchor_id() {
        return anchor_id;
    }

    public int getFighting() {
        return fighting;
    }

    public List<LiveRoomUserListInfo> getDonors() {
        return donors;
    }
}
