package com.obderen.agora.bean;

import java.io.Serializable;

public class GiftAnimationParamBean implements Serializable {
    private String sVagUrl;
    private int userGrade;
    private int enter_type;
    private int user_guardian;
    private String giftName;
    private String userName;
    private String images_bg;
    private String user_Id;
    private int msgType;
    private String user_nickname;
    private String nickname;
    private String avatar;
    private String userAvatar;
    private String text2;
    private String uid;
    private String record_id;
    private boolean currentRoomFlag;
    private int scene;
    private int big_prize;
    private String fromImages;
    private String lucky_get;
    private String imgUrl;
    private String tip;
    private String number;
    private String toname;
    private String topContent;
    private String theSendGiftSize;
    private int theGiftCount;

    public String getsVagUrl() {
        return sVagUrl;
    }

    public void setsVagUrl(String sVagUrl) {
        this.sVagUrl = sVagUrl;
    }

    public int getUserGrade() {
        return userGrade;
    }

    public int getEnter_type() {
        return enter_type;
    }

    public void setEnter_type(int enter_type) {
        this.enter_type = enter_type;
    }

    public int getUser_guardian() {
        return user_guardian;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getUserName() {
        return userName;
    }

    public String getImages_bg() {
        return images_bg;
    }

    public String getUser_Id() {
        return user_Id;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public String getText2() {
        return text2;
    }

    public String getUid() {
        return uid;
    }

    public String getRecord_id() {
        return record_id;
    }

    public boolean isCurrentRoomFlag() {
        return currentRoomFlag;
    }

    public void setCurrentRoomFlag(boolean currentRoomFlag) {
        this.currentRoomFlag = currentRoomFlag;
    }

    public int getScene() {
        return scene;
    }

    public int getBig_prize() {
        return big_prize;
    }

    public String getFromImages() {
        return fromImages;
    }

    public String getLucky_get() {
        return lucky_get;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getNumber() {
        return number;
    }

    public String getToname() {
        return toname;
    }

    public String getTopContent() {
        return topContent;
    }

    public void setTopContent(String topContent) {
        this.topContent = topContent;
    }

    public String getTheSendGiftSize() {
        return theSendGiftSize;
    }

    public void setTheGiftCount(int theGiftCount) {
        this.theGiftCount = theGiftCount;
    }
}
