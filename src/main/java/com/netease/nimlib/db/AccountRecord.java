package com.netease.nimlib.db;

/**
 * 操作账号记录（操作者、扩展、创建和更新时间）
 */
public class AccountRecord {

    private String account;
    private String ext;
    private long createTime;
    private long updateTime;

    public AccountRecord(String account, String ext, long createTime, long updateTime) {
        this.account = account;
        this.ext = ext;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }

    public String getAccount() {
        return account;
    }

    public String getExt() {
        return ext;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }
}
