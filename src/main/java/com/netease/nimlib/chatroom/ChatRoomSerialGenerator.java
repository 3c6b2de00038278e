package com.netease.nimlib.chatroom;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Serial ids of the chat room's own link requests (enter, exit), in a range of their own so that they never meet
 * the serial ids the other requests get.
 */
final class ChatRoomSerialGenerator {
    private static final int BASE = 0x40000000;
    private static final AtomicInteger serial = new AtomicInteger();

    private ChatRoomSerialGenerator() {
    }

    static int next() {
        return BASE | (serial.incrementAndGet() & (BASE - 1));
    }
}
