package com.netease.nimlib.request.sync;

/** A blocking wait for a result ran past its timeout. */
public class WaitTimeoutException extends Exception {
    public WaitTimeoutException(String message) {
        super(message);
    }
}
