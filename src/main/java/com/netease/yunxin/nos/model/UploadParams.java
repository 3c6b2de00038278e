/*
 * Holds the state of one upload: token, bucket, object name, file details, retry, chunk and
 * progress counters, and error fields. The endpoint and host are fixed to resolved strings when
 * the object is created.
 */
package com.netease.yunxin.nos.model;

import com.gardalix.StringResolver;

public final class UploadParams {
    public String token;
    public String bucket;
    public long lastModified;
    public String objectName;
    public long fileSize;
    private final String endpoint = StringResolver.resolve("");
    private final String host = StringResolver.resolve("");
    private int attempt = 0;
    public int retryCount = 0;
    private int defaultChunkSize = 200;
    public int chunkSize = 200;
    public int progressPercent = 0;
    public int state = 0;
    public int errorCode = 0;
    public int errorCount = 0;

}
