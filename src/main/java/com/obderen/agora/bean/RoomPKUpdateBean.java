package com.obderen.agora.bean;

import java.io.Serializable;
import java.util.List;

public class RoomPKUpdateBean implements Serializable {
    private String anchor_id;
    private String fighting;
    private List<String> donors;

    public String getAnchor_id() {
        return anchor_id;
    }

    public String getFighting() {
        return fighting;
    }

    public List<String> getDonors() {
        return donors;
    }
}
