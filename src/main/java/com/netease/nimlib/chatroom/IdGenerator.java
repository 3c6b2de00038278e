package com.netease.nimlib.chatroom;

import java.util.concurrent.atomic.AtomicInteger;

/** Sequence numbers of the requests sent on the chat-room links. */
final class IdGenerator {
    private static final AtomicInteger sequence = new AtomicInteger();

    private IdGenerator() {
    }

    static short next() {
        return (short) (sequence.incrementAndGet() & 0x7fff);
    }
}
