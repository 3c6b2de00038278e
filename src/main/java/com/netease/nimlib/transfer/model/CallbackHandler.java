package com.netease.nimlib.transfer.model;

/** Listener of a NOS chunk upload. */
public interface CallbackHandler {
    void onUploadContextChanged(Object tag, String oldContext, String newContext);

    void onProgress(Object tag, long current, long total);

    void onSuccess(UploadResult result);

    void onError(UploadResult result);

    void onCancelled(UploadResult result);
}
