package com.obderen.agora.bean;

import com.zhangyf.gift.bean.GiftIdentify;

import java.io.Serializable;

public class GiftAnimationParamBean implements Serializable, Cloneable, GiftIdentify {
    private long theGiftStay;

    public GiftAnimationParamBean() {
    }

    /** A gift for the combo rows: who sent it to whom, how many, its texts and images, and how long its row stays. */
    public GiftAnimationParamBean(String topContent, String toname, int number, String tip, String imgUrl, String sVagUrl,
                                  String lucky_get, String fromImages, int msgType, long theGiftStay, int big_prize,
                                  int scene, boolean currentRoomFlag) {
        this.topContent = topContent;
        this.toname = toname;
        this.number = number;
        this.theGiftCount = number;
        this.tip = tip;
        this.imgUrl = imgUrl;
        this.sVagUrl = sVagUrl;
        this.lucky_get = lucky_get;
        this.fromImages = fromImages;
        this.msgType = msgType;
        this.theGiftStay = theGiftStay;
        this.big_prize = big_prize;
        this.scene = scene;
        this.currentRoomFlag = currentRoomFlag;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public long getTheGiftStay() {
        return theGiftStay;
    }

    @Override
    public int getTheGiftCount() {
        return theGiftCount;
    }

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
    private int number;
    private String toname;
    private String topContent;
    private int theSendGiftSize;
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

    public int getNumber() {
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

    public int getTheSendGiftSize() {
        return theSendGiftSize;
    }

    public void setTheGiftCount(int theGiftCount) {
        this.theGiftCount = theGiftCount;
    }
    private String anchor_id;

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setToname(String toname) {
        this.toname = toname;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setLucky_get(String lucky_get) {
        this.lucky_get = lucky_get;
    }

    public void setFromImages(String fromImages) {
        this.fromImages = fromImages;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public void setBig_prize(int big_prize) {
        this.big_prize = big_prize;
    }

    public void setUserGrade(int userGrade) {
        this.userGrade = userGrade;
    }

    public void setImages_bg(String images_bg) {
        this.images_bg = images_bg;
    }

    public void setUser_guardian(int user_guardian) {
        this.user_guardian = user_guardian;
    }

    public void setUser_Id(String user_Id) {
        this.user_Id = user_Id;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }

    public void setText2(String text2) {
        this.text2 = text2;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setAnchor_id(String anchor_id) {
        this.anchor_id = anchor_id;
    }

    public void setRecord_id(String record_id) {
        this.record_id = record_id;
    }
}
