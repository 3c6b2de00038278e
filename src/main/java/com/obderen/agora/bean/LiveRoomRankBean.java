package com.obderen.agora.bean;

import java.io.Serializable;
import java.util.List;

public class LiveRoomRankBean implements Serializable {
    private String user_rank;
    private List<String> rank_list;

    public String getUser_rank() {
        return user_rank;
    }

    public List<String> getRank_list() {
        return rank_list;
    }
}
