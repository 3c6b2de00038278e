package com.netease.nimlib.push.packet.pack;

import com.netease.nimlib.push.packet.stream.PacketException;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/** Reads what {@link PacketWriter} wrote. */
public class PacketReader {
    private final ByteBuffer buffer;

    public PacketReader(ByteBuffer buffer) {
        this.buffer = buffer.duplicate().order(ByteOrder.LITTLE_ENDIAN);
    }

    public int getVarInt() throws PacketException {
        int v = 0;
        for (int shift = 0; shift < 35; shift += 7) {
            byte b = get();
            v |= (b & 0x7f) << shift;
            if ((b & 0x80) == 0) {
                return v;
            }
        }
        throw new PacketException("varint");
    }

    public String getString() throws PacketException {
        int len = getVarInt();
        if (len < 0 || len > buffer.remaining()) {
            throw new PacketException("string " + len);
        }
        byte[] b = new byte[len];
        buffer.get(b);
        return new String(b, StandardCharsets.UTF_8);
    }

    public int remaining() {
        return buffer.remaining();
    }

    private byte get() throws PacketException {
        try {
            return buffer.get();
        } catch (BufferUnderflowException e) {
            throw new PacketException("short packet");
        }
    }
}
