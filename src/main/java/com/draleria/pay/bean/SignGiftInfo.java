package com.draleria.pay.bean;

import java.io.Serializable;

/** A reward as the sign-in popups show it: picture, name and amount. */
public class SignGiftInfo implements Serializable {

    private final String picUrl;
    private final String giftName;
    private final String giftNum;

    public SignGiftInfo(String picUrl, String giftName, String giftNum) {
        this.picUrl = picUrl;
        this.giftName = giftName;
        this.giftNum = giftNum;
    }

    public String getPicUrl() { return picUrl; }
    public String getGiftName() { return giftName; }
    public String getGiftNum() { return giftNum; }
}
