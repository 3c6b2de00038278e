package com.netease.nimlib.transfer.model;

import java.util.Map;

/**
 * What a NOS upload sends: token, bucket, object name, app key, checksum and extra headers.
 * getToken/getUser/getBizId are the names the parameter check reads them under.
 */
public class HeaderProvider {
    private final String uploadToken;
    private final String bucketName;
    private final String objectName;
    private String appKey;
    private String checksum;
    private Map<String, String> extraHeaders;

    public HeaderProvider(String uploadToken, String bucketName, String objectName) {
        this.uploadToken = uploadToken;
        this.bucketName = bucketName;
        this.objectName = objectName;
    }

    public String getUploadToken() {
        return uploadToken;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getObjectName() {
        return objectName;
    }

    public String getToken() {
        return uploadToken;
    }

    public String getUser() {
        return bucketName;
    }

    public String getBizId() {
        return objectName;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getChecksum() {
        return checksum;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    public Map<String, String> getExtraHeaders() {
        return extraHeaders;
    }

    public void setExtraHeaders(Map<String, String> extraHeaders) {
        this.extraHeaders = extraHeaders;
    }
}
