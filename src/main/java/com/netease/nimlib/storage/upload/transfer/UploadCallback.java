package com.netease.nimlib.storage.upload.transfer;

/** Progress and end of a file upload made for the given tag (e.g. the call that sends the message). */
public interface UploadCallback<T> {
    void onProgress(T tag, long current, long total);

    void onSuccess(T tag, String url);

    void onFailure(T tag, int code, String errorMsg);

    void onCancel(T tag);
}
