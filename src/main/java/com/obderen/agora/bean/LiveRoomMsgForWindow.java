package com.obderen.agora.bean;

import java.io.Serializable;
import java.util.List;

public class LiveRoomMsgForWindow implements Serializable {
    private List<String> list_wstar;
    private List<String> list_hour;
    private List<String> list_anchor;

    public List<String> getList_wstar() {
        return list_wstar;
    }

    public List<String> getList_hour() {
        return list_hour;
    }

    public List<String> getList_anchor() {
        return list_anchor;
    }
}
