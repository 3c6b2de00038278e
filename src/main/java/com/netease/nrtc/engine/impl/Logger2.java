package com.netease.nrtc.engine.impl;

/** One engine log upload: its id, the NOS object key, the user and extra text for the report. */
public class Logger2 {
    private final long id;
    private final long uid;
    private final String objectKey;
    private final String extraInfo;

    public Logger2(long id, long uid, String objectKey, String extraInfo) {
        this.id = id;
        this.uid = uid;
        this.objectKey = objectKey;
        this.extraInfo = extraInfo;
    }

    public long getId() {
        return id;
    }

    public long getUid() {
        return uid;
    }

    public String getObjectKey() {
        return objectKey;
    }

    public String getExtraInfo() {
        return extraInfo;
    }
}
