package com.netease.nimlib.network.http.storage.exception;

/** The upload state does not fit the file (offset past its end). */
public class UploadException extends Exception {
    public UploadException(String message) {
        super(message);
    }
}
