package com.obderen.agora.bean;

import java.io.Serializable;
import java.util.List;

public class LiveRoomRankBean implements Serializable {
    private LiveRoomUserListInfo user_rank;
    private List<LiveRoomUserListInfo> rank_list;

    public LiveRoomUserListInfo getUser_rank() {
        return user_rank;
    }

    public List<LiveRoomUserListInfo> getRank_list() {
        return rank_list;
    }
}
