package com.netease.nimlib.biz.request.team;

import com.netease.nimlib.biz.request.BaseRequest;
import com.netease.nimlib.push.packet.marshal.SequenceRequestPacket;
import com.netease.nimlib.push.packet.pack.PacketWriter;

import java.util.Map;

/** Asks for the members of the teams changed since the given times: a count, then each team id with its time. */
public class TeamTimestampRequest extends BaseRequest {
    public static final byte SERVICE = 8;
    public static final byte COMMAND = 1;

    private final Map<String, Long> teams;

    public TeamTimestampRequest(Map<String, Long> teams) {
        this.teams = teams;
    }

    @Override
    public byte getServiceId() {
        return SERVICE;
    }

    @Override
    public byte getRequestCommand() {
        return COMMAND;
    }

    @Override
    public PacketWriter encodePacket() {
        PacketWriter writer = new PacketWriter();
        writer.putVarInt(teams.size());
        for (Map.Entry<String, Long> e : teams.entrySet()) {
            SequenceRequestPacket p = new SequenceRequestPacket();
            p.put(1, e.getKey());
            p.put(2, e.getValue());
            p.marshal(writer);
        }
        return writer;
    }
}
