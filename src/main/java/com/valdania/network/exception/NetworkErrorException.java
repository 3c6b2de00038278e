/*
 * Signals a failed send, thrown when chain.proceed raises an IOException.
 */
package com.valdania.network.exception;

public class NetworkErrorException extends BaseNetworkException {

    public NetworkErrorException(String message) {
        super(message);
    }

    public NetworkErrorException(String message, String errorCode) {
        super(message, errorCode);
    }
}
