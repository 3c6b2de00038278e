package com.huawei.hms.update.download2;

/** A download that was aborted. */
public class DownloadException extends Exception {
    public DownloadException(String message) {
        super(message);
    }
}
