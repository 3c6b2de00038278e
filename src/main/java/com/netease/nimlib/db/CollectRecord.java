package com.netease.nimlib.db;

import com.netease.nimlib.sdk.msg.model.CollectInfo;

/**
 * 收藏记录
 */
public class CollectRecord implements CollectInfo {

    private long id;
    private int type;
    private String data;
    private String ext;
    private String uniqueId;
    private long createTime;
    private long updateTime;

    public CollectRecord(long id, int type, String data, String ext, String uniqueId, long createTime, long updateTime) {
        this.id = id;
        this.type = type;
        this.data = data;
        this.ext = ext;
        this.uniqueId = uniqueId;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }

    public long getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getData() {
        return data;
    }

    public String getExt() {
        return ext;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }
}
