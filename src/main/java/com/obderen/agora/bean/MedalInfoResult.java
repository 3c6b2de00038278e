package com.obderen.agora.bean;

import java.io.Serializable;
import java.util.List;

public class MedalInfoResult implements Serializable {
    private int received_num;
    private List<MedalInfo> list;

    public int getReceived_num() {
        return received_num;
    }

    public List<MedalInfo> getList() {
        return list;
    }


    public static class MedalInfo implements Serializable {
        private String gift_icon;

        public String getGift_icon() {
            return gift_icon;
        }
    }
}
