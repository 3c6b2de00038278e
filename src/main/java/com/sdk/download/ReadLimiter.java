package com.sdk.download;

/** Follows the reading of a reply; returning false stops the reading (the request was cancelled). */
public interface ReadLimiter {

    boolean updateProgress(long total, long read, boolean force);
}
