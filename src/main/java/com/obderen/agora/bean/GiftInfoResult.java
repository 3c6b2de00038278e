package com.obderen.agora.bean;

import java.io.Serializable;
import java.util.List;

public class GiftInfoResult implements Serializable {
    private List<MedalInfo> received;
    private List<MedalInfo> no_received;
    private LiveRoomUserInfo user_info;
    private String received_num;
    private String all_num;

    public List<MedalInfo> getReceived() {
        return received;
    }

    public List<MedalInfo> getNo_received() {
        return no_received;
    }

    public LiveRoomUserInfo getUser_info() {
        return user_info;
    }

    public String getReceived_num() {
        return received_num;
    }

    public String getAll_num() {
        return all_num;
    }
}
