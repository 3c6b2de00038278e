package com.obderen.agora.bean;

import java.io.Serializable;

public class MedalInfoResult implements Serializable {

    public static class MedalInfo implements Serializable {
        private String gift_icon;

        public String getGift_icon() {
            return gift_icon;
        }
    }
}
