package com.netease.nimlib.teamdb;

import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.sdk.team.model.TeamMember;

/** A member row of the team member table. */
public class TeamMemberRecord implements TeamMember {

    private String tid;
    private String account;
    private int type;
    private String teamNick;
    private long bits;
    private long joinTime;
    private int validFlag;
    private String extensionJson;
    private int mute;
    private String invitorAccid;

    public void setTid(String tid) {
        this.tid = tid;
    }

    @Override
    public String getTid() {
        return tid;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    @Override
    public String getAccount() {
        return account;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public TeamMemberType getType() {
        return TeamMemberType.typeOfValue(type);
    }

    public void setTeamNick(String teamNick) {
        this.teamNick = teamNick;
    }

    @Override
    public String getTeamNick() {
        return teamNick;
    }

    public void setBits(long bits) {
        this.bits = bits;
    }

    public long getBits() {
        return bits;
    }

    public void setJoinTime(long joinTime) {
        this.joinTime = joinTime;
    }

    @Override
    public long getJoinTime() {
        return joinTime;
    }

    public void setValidFlag(int validFlag) {
        this.validFlag = validFlag;
    }

    public int getValidFlag() {
        return validFlag;
    }

    public void setExtensionJson(String extensionJson) {
        this.extensionJson = extensionJson;
    }

    public String getExtensionJson() {
        return extensionJson;
    }

    public void setMute(int mute) {
        this.mute = mute;
    }

    @Override
    public boolean isMute() {
        return mute != 0;
    }

    public void setInvitorAccid(String invitorAccid) {
        this.invitorAccid = invitorAccid;
    }

    @Override
    public String getInvitorAccid() {
        return invitorAccid;
    }

}
