package com.netease.yunxin.nos.error;

/** Upload state that cannot go on (offset outside the file). */
public class UploadError extends Exception {
    public UploadError(String message) {
        super(message);
    }
}
