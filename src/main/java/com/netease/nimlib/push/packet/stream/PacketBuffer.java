package com.netease.nimlib.push.packet.stream;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** Reads link packet fields (little-endian) from a buffer. */
public class PacketBuffer {
    private final ByteBuffer buffer;

    public PacketBuffer(ByteBuffer buffer) {
        this.buffer = buffer.order(ByteOrder.LITTLE_ENDIAN);
    }

    public PacketBuffer(byte[] data) {
        this(ByteBuffer.wrap(data));
    }

    public byte readByte() {
        return buffer.get();
    }

    public short readShort() {
        return buffer.getShort();
    }

    public int readInt() {
        return buffer.getInt();
    }

    public long readLong() {
        return buffer.getLong();
    }

    public int remaining() {
        return buffer.remaining();
    }

    /** The unread rest of the packet. */
    public ByteBuffer getBody() {
        return buffer.slice().order(ByteOrder.LITTLE_ENDIAN);
    }
}
