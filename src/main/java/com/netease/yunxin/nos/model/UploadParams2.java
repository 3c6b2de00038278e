package com.netease.yunxin.nos.model;

import java.util.Map;

/** Parameters of one upload: token, bucket, object, content type, checksum and extra headers. */
public final class UploadParams2 {
    public String token;
    public String bucket;
    public String objectName;
    public String mimeType;
    public String contentType;
    public String checksum;
    public Map<String, String> extraHeaders;

    public UploadParams2(String token, String bucket, String objectName) {
        this.token = token;
        this.bucket = bucket;
        this.objectName = objectName;
    }
}
