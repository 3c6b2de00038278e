package com.netease.yunxin.nos.model;

/** Listener of one file uploader. The uploader reports through the on* names, which lead to the handlers. */
public interface UploadCallback2 {
    void saveToken(String uploadContext);

    void handleFailure(UploadResult result);

    void handleCancel(UploadResult result);

    void handleSuccess(UploadResult result);

    void onProgress(Object tag, long current, long total);

    default void onContextChanged(String uploadContext) {
        saveToken(uploadContext);
    }

    default void onSuccess(UploadResult result) {
        handleSuccess(result);
    }

    default void onError(UploadResult result) {
        handleFailure(result);
    }

    default void onCancel(UploadResult result) {
        handleCancel(result);
    }
}
