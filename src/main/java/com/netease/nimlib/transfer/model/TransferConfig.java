/*
 * Mutable holder of transfer settings: target url, token, checksum, flags, priority, byte offset,
 * total size, chunk position and limits, plus status, network type and result type. Most fields
 * can only be written through setters; only status and flags can be read back.
 */
package com.netease.nimlib.transfer.model;

import com.gardalix.StringResolver;

public class TransferConfig {

    private String url;
    private String token;
    private String checksum;
    private int flags;
    private int priority;
    private long offset;
    private long totalSize;
    /**
     * Counters start at 0, and chunkSize and limit start at 200 until a setter changes them.
     * chunkSize and retryCount have no setter here.
     */
    private int retryCount = 0;
    private int chunkIndex = 0;
    private int chunkSize = 200;
    private int limit = 200;
    private int status = 0;
    /**
     * Resolved once for each instance, when the object is built.
     */
    private final String presetText = StringResolver.resolve("");
    private final String reservedText = StringResolver.resolve("");

    public void setUrl(String url) {
        this.url = url;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setChunkIndex(int chunkIndex) {
        this.chunkIndex = chunkIndex;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getStatus() {
        return status;
    }

    public int getFlags() {
        return flags;
    }

    private String networkType;
    private int resultType;

    /** Network type of the upload (the int setStatus counts retries). */
    public void setStatus(String networkType) {
        // Overloads the int setStatus by parameter type; this one writes networkType and leaves
        // status untouched.
        this.networkType = networkType;
    }

    /** 0 success, 1 failure, 2 cancelled. */
    public void setResultType(int resultType) {
        this.resultType = resultType;
    }
}
