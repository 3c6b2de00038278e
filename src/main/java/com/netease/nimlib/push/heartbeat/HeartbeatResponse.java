/*
 * Decodes one heartbeat-type response and repackages it for the next stage. It reads a receive
 * timestamp and an inner PushPacket, sets the packet's sequence from the outer header's flag, logs
 * it, then writes the packet and the response body into a new PacketBuffer; getPacket and
 * getReceiveTime expose what the last handleResponse call read.
 */
package com.netease.nimlib.push.heartbeat;

import com.gardalix.StringResolver;
import com.netease.nimlib.log.NimLog;
import com.netease.nimlib.biz.response.ImPacket;
import com.netease.nimlib.protocol.response.PacketInfo;
import com.netease.nimlib.push.packet.PushPacket;
import com.netease.nimlib.push.packet.stream.PacketBuffer;
import com.netease.nimlib.push.packet.stream.PacketWriter;

@PacketInfo(type = 4, commands = {"1", "2", "10", "11"})
public class HeartbeatResponse extends ImPacket {
    private PushPacket packet;

    private long receiveTime;

    @Override
    public PacketBuffer handleResponse(PacketBuffer response) throws Exception {
        // The timestamp comes before the inner packet, so the read order must stay as it is.
        receiveTime = response.readLong();

        packet = new PushPacket();
        packet.read(response);

        // 根据外层包头（继承自 ImPacket）的标志设置内层包序号
        if (header.getFlag() == 2) {
            // A flag of exactly 2 gives sequence 0; any other flag, including 0, gives sequence 1.
            packet.setSequence((short) 0);
        } else {
            packet.setSequence((short) 1);
        }

        // Packets with major 13 go to the progress log, and all others go to the hint log.
        if (packet.getMajor() == 13) {
            NimLog.logProgress(StringResolver.resolve("") + packet);
        } else {
            NimLog.logHint(StringResolver.resolve("") + packet);
        }

        // The returned buffer holds the packet's header followed by the original body, in that
        // order.
        PacketWriter writer = new PacketWriter();
        writer.write(packet);
        writer.writeBody(response.getBody());

        return new PacketBuffer(writer.toBuffer());
    }

    public PushPacket getPacket() {
        return packet;
    }

    public long getReceiveTime() {
        return receiveTime;
    }
}
