/*
 * Thrown when a request completes but its response code is outside 200–299.
 */
package com.valdania.network.exception;

public class UnsuccessfulResponseException extends BaseNetworkException {

    public UnsuccessfulResponseException(String message) {
        super(message);
    }

    public UnsuccessfulResponseException(String message, String errorCode) {
        super(message, errorCode);
    }
}
