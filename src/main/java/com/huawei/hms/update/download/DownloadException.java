package com.huawei.hms.update.download;

/** A download that was aborted. */
public class DownloadException extends Exception {
    public DownloadException(String message) {
        super(message);
    }
}
