package com.netease.nimlib.push.packet.stream;

import com.netease.nimlib.push.packet.model.Packet;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** Writes link packet fields (little-endian). */
public class PacketWriter {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final ByteBuffer scratch = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN);

    public PacketWriter writeByte(byte v) {
        out.write(v);
        return this;
    }

    public PacketWriter writeShort(short v) {
        scratch.clear();
        scratch.putShort(v);
        out.write(scratch.array(), 0, 2);
        return this;
    }

    public PacketWriter writeInt(int v) {
        scratch.clear();
        scratch.putInt(v);
        out.write(scratch.array(), 0, 4);
        return this;
    }

    public PacketWriter writeLong(long v) {
        scratch.clear();
        scratch.putLong(v);
        out.write(scratch.array(), 0, 8);
        return this;
    }

    public PacketWriter write(Packet packet) {
        packet.write(this);
        return this;
    }

    /** Appends the remaining bytes of the body. */
    public PacketWriter writeBody(ByteBuffer body) {
        if (body != null) {
            ByteBuffer b = body.duplicate();
            byte[] data = new byte[b.remaining()];
            b.get(data);
            out.write(data, 0, data.length);
        }
        return this;
    }

    /** The bytes written, ready to read (little-endian). */
    public ByteBuffer toBuffer() {
        return ByteBuffer.wrap(out.toByteArray()).order(ByteOrder.LITTLE_ENDIAN);
    }
}
