/*
 * Thrown before a request is built when the device reports no connected network.
 */
package com.valdania.network.exception;

public class NoNetworkException extends BaseNetworkException {

    public NoNetworkException(String message) {
        super(message);
    }

    public NoNetworkException(String message, String errorCode) {
        super(message, errorCode);
    }
}
