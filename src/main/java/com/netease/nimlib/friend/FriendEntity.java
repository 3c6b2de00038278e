package com.netease.nimlib.friend;

import com.netease.nimlib.sdk.friend.constant.FriendRelationship;

/** A row of the friend table. */
public class FriendEntity {
    private String account;
    private Integer state;
    private Integer mode;
    private Byte relationship;
    private String alias;
    private Long addTime;
    private String extension;
    private Long updateTime;
    private Long version;
    private String serverExtension;

    public static FriendEntity create(String account) {
        FriendEntity e = new FriendEntity();
        e.account = account;
        return e;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public Integer getMode() {
        return mode;
    }

    public void setMode(Integer mode) {
        this.mode = mode;
    }

    public FriendRelationship getRelationship() {
        return FriendRelationship.typeOfValue(relationship == null ? 0 : relationship);
    }

    public FriendRelationship getFriendRelationship() {
        return getRelationship();
    }

    public void setRelationship(Byte relationship) {
        this.relationship = relationship;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public Long getAddTime() {
        return addTime;
    }

    public void setAddTime(Long addTime) {
        this.addTime = addTime;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public Long getVersion() {
        return version;
    }

    public void setVersion(Long version) {
        this.version = version;
    }

    public String getServerExtension() {
        return serverExtension;
    }

    public void setServerExtension(String serverExtension) {
        this.serverExtension = serverExtension;
    }
}
