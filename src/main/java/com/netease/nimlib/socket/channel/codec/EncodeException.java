package com.netease.nimlib.socket.channel.codec;

/** An outgoing message could not be encoded. */
public class EncodeException extends Exception {
    public EncodeException(String message) {
        super(message);
    }
}
