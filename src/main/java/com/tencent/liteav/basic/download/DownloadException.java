package com.tencent.liteav.basic.download;

/**
 * A download that the server answered with an error code.
 */
public class DownloadException extends Exception {
    public DownloadException(String message) {
        super(message);
    }
}
