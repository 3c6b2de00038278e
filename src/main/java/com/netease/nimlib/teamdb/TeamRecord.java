package com.netease.nimlib.teamdb;

import com.netease.nimlib.sdk.team.constant.TeamAllMuteModeEnum;
import com.netease.nimlib.sdk.team.constant.TeamBeInviteModeEnum;
import com.netease.nimlib.sdk.team.constant.TeamExtensionUpdateModeEnum;
import com.netease.nimlib.sdk.team.constant.TeamInviteModeEnum;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.constant.TeamUpdateModeEnum;
import com.netease.nimlib.sdk.team.constant.VerifyTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;

/** A team row of the team table. */
public class TeamRecord implements Team {

    private String id;
    private String name;
    private String creator;
    private int type;
    private int level;
    private int validFlag;
    private int memberCount;
    private long memberUpdateTime;
    private String introduce;
    private String announcement;
    private String config;
    private long bits;
    private String extension;
    private long createTime;
    private int verifyType;
    private int memberFlag;
    private String extServer;
    private long infoUpdateTime;
    private String icon;
    private int teamBeInviteMode;
    private int teamInviteMode;
    private int teamUpdateMode;
    private int teamExtensionUpdateMode;
    private int muteMode;

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getId() {
        return id;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    @Override
    public String getCreator() {
        return creator;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public TeamTypeEnum getType() {
        return TeamTypeEnum.typeOfValue(type);
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }

    public void setValidFlag(int validFlag) {
        this.validFlag = validFlag;
    }

    public int getValidFlag() {
        return validFlag;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    @Override
    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberUpdateTime(long memberUpdateTime) {
        this.memberUpdateTime = memberUpdateTime;
    }

    public long getMemberUpdateTime() {
        return memberUpdateTime;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    @Override
    public String getIntroduce() {
        return introduce;
    }

    public void setAnnouncement(String announcement) {
        this.announcement = announcement;
    }

    @Override
    public String getAnnouncement() {
        return announcement;
    }

    public void setConfig(String config) {
        this.config = config;
    }

    public String getConfig() {
        return config;
    }

    public void setBits(long bits) {
        this.bits = bits;
    }

    public long getBits() {
        return bits;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    @Override
    public String getExtension() {
        return extension;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    @Override
    public long getCreateTime() {
        return createTime;
    }

    public void setVerifyType(int verifyType) {
        this.verifyType = verifyType;
    }

    @Override
    public VerifyTypeEnum getVerifyType() {
        return VerifyTypeEnum.typeOfValue(verifyType);
    }

    public void setMemberFlag(int memberFlag) {
        this.memberFlag = memberFlag;
    }

    public int getMemberFlag() {
        return memberFlag;
    }

    public void setExtServer(String extServer) {
        this.extServer = extServer;
    }

    @Override
    public String getExtServer() {
        return extServer;
    }

    public void setInfoUpdateTime(long infoUpdateTime) {
        this.infoUpdateTime = infoUpdateTime;
    }

    public long getInfoUpdateTime() {
        return infoUpdateTime;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    @Override
    public String getIcon() {
        return icon;
    }

    public void setTeamBeInviteMode(int teamBeInviteMode) {
        this.teamBeInviteMode = teamBeInviteMode;
    }

    @Override
    public TeamBeInviteModeEnum getTeamBeInviteMode() {
        return TeamBeInviteModeEnum.typeOfValue(teamBeInviteMode);
    }

    public void setTeamInviteMode(int teamInviteMode) {
        this.teamInviteMode = teamInviteMode;
    }

    @Override
    public TeamInviteModeEnum getTeamInviteMode() {
        return TeamInviteModeEnum.typeOfValue(teamInviteMode);
    }

    public void setTeamUpdateMode(int teamUpdateMode) {
        this.teamUpdateMode = teamUpdateMode;
    }

    @Override
    public TeamUpdateModeEnum getTeamUpdateMode() {
        return TeamUpdateModeEnum.typeOfValue(teamUpdateMode);
    }

    public void setTeamExtensionUpdateMode(int teamExtensionUpdateMode) {
        this.teamExtensionUpdateMode = teamExtensionUpdateMode;
    }

    @Override
    public TeamExtensionUpdateModeEnum getTeamExtensionUpdateMode() {
        return TeamExtensionUpdateModeEnum.typeOfValue(teamExtensionUpdateMode);
    }

    public void setMuteMode(int muteMode) {
        this.muteMode = muteMode;
    }

    @Override
    public TeamAllMuteModeEnum getMuteMode() {
        return TeamAllMuteModeEnum.typeOfValue(muteMode);
    }

    private long memberLong;

    /** The per-member value of the current account in this team (from the member table). */
    public static void setMemberLong(TeamRecord team, long value) {
        team.memberLong = value;
    }

    public long getMemberLong() {
        return memberLong;
    }

}
