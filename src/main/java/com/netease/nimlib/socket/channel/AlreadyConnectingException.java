package com.netease.nimlib.socket.channel;

/** A connect was asked while one is in progress. */
public class AlreadyConnectingException extends IllegalStateException {
    public AlreadyConnectingException(String message) {
        super(message);
    }
}
