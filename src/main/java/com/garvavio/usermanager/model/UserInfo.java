package com.garvavio.usermanager.model;

import com.garvavio.usermanager.constant.LoginGender;
import com.garvavio.usermanager.constant.PerfectInfoStatus;

import java.io.Serializable;

/** The signed-in user as {@code UserSessionManager} keeps it (stored as JSON). */
public class UserInfo implements Serializable {
    private String userId;
    private String phoneNumber;
    private String authorization;
    private String accessToken;
    private String yunxinAccid;
    private String nickname;
    private String avatar;
    private boolean goddess;
    private boolean liveGoddess;
    private boolean miZuVip;
    private boolean isVip;
    private boolean isRecharge;
    private boolean isyoungsters;
    private boolean isshowspeaker;
    private int isFistCalls;
    private int mz_level;
    private int prop_num;
    private int video_status;
    private int audio_status;
    private String balance;
    private String user_grade;
    private String anchor_grade;
    private String user_medal;
    private ChatFrameBean chat_frame;
    private String recharge_permission;
    private LoginGender loginGender = LoginGender.Unknown;
    private PerfectInfoStatus perfectInfoStatus = PerfectInfoStatus.NotSelectSex;

    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getPhoneNumber() { return phoneNumber; }
    public void setPhoneNumber(String phoneNumber) { this.phoneNumber = phoneNumber; }
    public String getAuthorization() { return authorization; }
    public void setAuthorization(String authorization) { this.authorization = authorization; }
    public String getAccessToken() { return accessToken; }
    public void setAccessToken(String accessToken) { this.accessToken = accessToken; }
    public String getYunxinAccid() { return yunxinAccid; }
    public void setYunxinAccid(String yunxinAccid) { this.yunxinAccid = yunxinAccid; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public boolean isGoddess() { return goddess; }
    public void setGoddess(boolean goddess) { this.goddess = goddess; }
    public boolean isLiveGoddess() { return liveGoddess; }
    public void setLiveGoddess(boolean liveGoddess) { this.liveGoddess = liveGoddess; }
    public boolean isMiZuVip() { return miZuVip; }
    public void setMiZuVip(boolean miZuVip) { this.miZuVip = miZuVip; }
    public boolean getIsVip() { return isVip; }
    public void setIsVip(boolean isVip) { this.isVip = isVip; }
    public boolean checkIsVip() { return isVip; }
    public boolean getIsRecharge() { return isRecharge; }
    public void setIsRecharge(boolean isRecharge) { this.isRecharge = isRecharge; }
    public boolean isIsyoungsters() { return isyoungsters; }
    public void setIsyoungsters(boolean isyoungsters) { this.isyoungsters = isyoungsters; }
    public boolean isIsshowspeaker() { return isshowspeaker; }
    public void setIsshowspeaker(boolean isshowspeaker) { this.isshowspeaker = isshowspeaker; }
    public int getIsFistCalls() { return isFistCalls; }
    public void setIsFistCalls(int isFistCalls) { this.isFistCalls = isFistCalls; }
    public int getMz_level() { return mz_level; }
    public void setMz_level(int mz_level) { this.mz_level = mz_level; }
    public int getProp_num() { return prop_num; }
    public void setProp_num(int prop_num) { this.prop_num = prop_num; }
    public int getVideo_status() { return video_status; }
    public void setVideo_status(int video_status) { this.video_status = video_status; }
    public int getAudio_status() { return audio_status; }
    public void setAudio_status(int audio_status) { this.audio_status = audio_status; }
    public String getBalance() { return balance; }
    public void setBalance(String balance) { this.balance = balance; }
    public String getUser_grade() { return user_grade; }
    public void setUser_grade(String user_grade) { this.user_grade = user_grade; }
    public String getAnchor_grade() { return anchor_grade; }
    public void setAnchor_grade(String anchor_grade) { this.anchor_grade = anchor_grade; }
    public String getUser_medal() { return user_medal; }
    public void setUser_medal(String user_medal) { this.user_medal = user_medal; }
    public ChatFrameBean getChat_frame() { return chat_frame; }
    public void setChat_frame(ChatFrameBean chat_frame) { this.chat_frame = chat_frame; }
    public String getRecharge_permission() { return recharge_permission; }
    public LoginGender getLoginGender() { return loginGender; }
    public void setLoginGender(LoginGender loginGender) { this.loginGender = loginGender; }
    public PerfectInfoStatus getPerfectInfoStatus() { return perfectInfoStatus; }
    public void setPerfectInfoStatus(PerfectInfoStatus perfectInfoStatus) { this.perfectInfoStatus = perfectInfoStatus; }
}
