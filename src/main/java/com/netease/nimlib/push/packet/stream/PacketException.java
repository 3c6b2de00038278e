package com.netease.nimlib.push.packet.stream;

/** A link packet could not be read. */
public class PacketException extends Exception {
    public PacketException(String message) {
        super(message);
    }
}
