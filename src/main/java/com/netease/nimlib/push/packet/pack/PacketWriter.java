package com.netease.nimlib.push.packet.pack;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/** Writes the body fields of a link request (little-endian; strings and lengths as varints plus UTF-8). */
public class PacketWriter {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    public PacketWriter putByte(byte v) {
        out.write(v);
        return this;
    }

    public PacketWriter putBoolean(boolean v) {
        return putByte((byte) (v ? 1 : 0));
    }

    public PacketWriter putShort(short v) {
        out.write(v & 0xff);
        out.write((v >> 8) & 0xff);
        return this;
    }

    public PacketWriter putInt(int v) {
        byte[] b = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(v).array();
        out.write(b, 0, 4);
        return this;
    }

    public PacketWriter putLong(long v) {
        byte[] b = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(v).array();
        out.write(b, 0, 8);
        return this;
    }

    public PacketWriter putVarInt(int v) {
        while ((v & ~0x7f) != 0) {
            out.write((v & 0x7f) | 0x80);
            v >>>= 7;
        }
        out.write(v);
        return this;
    }

    public PacketWriter putString(String s) {
        byte[] b = s == null ? new byte[0] : s.getBytes(StandardCharsets.UTF_8);
        putVarInt(b.length);
        out.write(b, 0, b.length);
        return this;
    }

    /** The bytes written, ready to read. */
    public ByteBuffer getBuffer() {
        return ByteBuffer.wrap(out.toByteArray()).order(ByteOrder.LITTLE_ENDIAN);
    }
}
