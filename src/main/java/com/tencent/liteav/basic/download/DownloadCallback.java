package com.tencent.liteav.basic.download;

import java.io.File;

/**
 * Progress and result of a FileDownloader run. The downloader reports through
 * onSuccess/onFail/onFinish, which lead to the onSave and onProcessEnd callbacks.
 */
public interface DownloadCallback {

    void onSaveSuccess(File file, String eTag);

    void onSaveFailed(File file, Exception e);

    void onProgress(int percent);

    void onProcessEnd();

    default void onSuccess(File file, String eTag) {
        onSaveSuccess(file, eTag);
    }

    default void onFail(File file, Exception e) {
        onSaveFailed(file, e);
    }

    default void onFinish() {
        onProcessEnd();
    }
}
