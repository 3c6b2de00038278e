/*
 * Holds the header fields of a push packet and writes and reads them in one fixed order: a 4-byte
 * id, major, minor, a 2-byte sequence and flags, then a 2-byte timeout only when flag bit 1 is
 * set. setTimeout sets that bit, so only an explicitly set timeout reaches the wire. read mirrors
 * write, so a written header reads back field for field. message travels in memory and through
 * copy but is not part of write.
 */
package com.netease.nimlib.push.packet;

import com.gardalix.StringResolver;
import com.netease.nimlib.push.packet.model.Packet;
import com.netease.nimlib.push.packet.stream.PacketBuffer;
import com.netease.nimlib.push.packet.stream.PacketWriter;

public class PushPacket implements Packet {

    private byte major;
    private byte minor;
    private short sequence;
    private byte flags;
    /**
     * The default timeout is 200, which reset and the two-argument constructor also restore.
     */
    private short timeout = 200;
    private int id = 0;
    private String message;

    public PushPacket() {}

    /**
     * Copies field by field; message is shared as the same String reference.
     */
    public PushPacket copy() {
        PushPacket packet = new PushPacket();
        packet.major = major;
        packet.minor = minor;
        packet.sequence = sequence;
        packet.flags = flags;
        packet.id = id;
        packet.timeout = timeout;
        packet.message = message;
        return packet;
    }

    /**
     * 重置数据
     */
    public void reset() {
        // major, minor, sequence and message are kept; clearing flags also clears bit 1, so the
        // timeout drops out of the next write.
        timeout = 200;
        flags = 0;
        id = 0;
    }

    public boolean isFlagOne() {
        // Tests bit 0 of flags, while isFlagTwo tests bit 1.
        return (flags & (1 << 0)) != 0;
    }

    /**
     * 头部是否包含超时字段
     */
    public boolean isFlagTwo() {
        return (flags & (1 << 1)) != 0;
    }

    public void setFlagOne() {
        flags |= 1 << 0;
    }

    public void setFlagTwo() {
        flags |= 1 << 1;
    }

    public void clearFlagOne() {
        flags &= ~(1 << 0);
    }

    /**
     * 获得packet的头文件大小
     * @return byte为单位
     */
    public int headerSize() {
        // Counts major, minor, sequence and flags (1+1+2+1 = 5), plus 2 for the timeout to give 7;
        // the 4-byte id that write puts first is not included.
        if (isFlagTwo()) {
            return 7;
        } else {
            return 5;
        }
    }

    public byte getMajor() {
        return major;
    }

    public byte getMinor() {
        return minor;
    }

    public short getSequence() {
        return sequence;
    }


    public short getTimeout() {
        return timeout;
    }


    public byte getFlags() {
        return flags;
    }


    public int getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(StringResolver.resolve(""));
        sb.append(major);
        sb.append(StringResolver.resolve(""));
        sb.append(minor);
        sb.append(StringResolver.resolve(""));
        sb.append(sequence);
        sb.append(StringResolver.resolve(""));
        sb.append(timeout);
        sb.append(StringResolver.resolve(""));
        sb.append(flags);
        sb.append(StringResolver.resolve(""));
        sb.append(getId());
        sb.append(StringResolver.resolve(""));
        return sb.toString();
    }

    public PushPacket(byte major, byte minor) {
        this.major = major;
        this.minor = minor;
        this.timeout = 200;
        this.id = 0;
    }

    /**
     * Setting bit 1 makes write emit this timeout and read expect it.
     */
    public void setTimeout(short timeout) {
        this.timeout = timeout;
        setFlagTwo();
    }

    @Override
    public void write(PacketWriter writer) {
        writer.writeInt(id);
        writer.writeByte(major);
        writer.writeByte(minor);
        writer.writeShort(sequence);
        writer.writeByte(flags);
        // The reader makes the same bit test on the flag byte to decide whether 2 more bytes
        // follow, so both sides must agree.
        if (isFlagTwo()) {
            writer.writeShort(timeout);
        }
    }

    @Override
    public void read(PacketBuffer buffer) {
        id = buffer.readInt();
        major = buffer.readByte();
        minor = buffer.readByte();
        sequence = buffer.readShort();
        flags = buffer.readByte();
        // Without the bit, timeout keeps its prior value, which is 200 on a new instance.
        if (isFlagTwo()) {
            timeout = buffer.readShort();
        }
    }

    public void setSequence(short sequence) {
        this.sequence = sequence;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
