package com.netease.nimlib.push.packet.model;

import com.netease.nimlib.push.packet.stream.PacketBuffer;
import com.netease.nimlib.push.packet.stream.PacketWriter;

/** A part of a link packet that writes and reads itself. */
public interface Packet {
    void write(PacketWriter writer);

    void read(PacketBuffer buffer);
}
