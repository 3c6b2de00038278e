package com.valdania.network.exception;

import java.io.IOException;

/** A request that failed in the network layer, with the message to show and an optional error code. */
public class BaseNetworkException extends IOException {

    private final String errorCode;

    public BaseNetworkException(String message) {
        this(message, null);
    }

    public BaseNetworkException(String message, String errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
