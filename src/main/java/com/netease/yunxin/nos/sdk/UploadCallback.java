package com.netease.yunxin.nos.sdk;

/** Result of a NOS upload, reported per tag. */
public interface UploadCallback {
    void onProgress(Object tag, long current, long total);

    void onSuccess(Object tag, String objectName);

    void onFailure(Object tag, int code, String msg);

    void onCanceled(Object tag);
}
