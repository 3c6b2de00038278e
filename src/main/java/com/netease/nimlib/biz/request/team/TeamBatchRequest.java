package com.netease.nimlib.biz.request.team;

import android.util.Pair;

import com.netease.nimlib.biz.request.BaseRequest;
import com.netease.nimlib.push.packet.marshal.SequenceRequestPacket;
import com.netease.nimlib.push.packet.pack.PacketWriter;

import java.util.List;

/** Asks for the members of one batch of super teams changed since the given times. */
public class TeamBatchRequest extends BaseRequest {
    public static final byte SERVICE = 8;
    public static final byte COMMAND = 2;

    private final List<Pair<String, Long>> teams;

    public TeamBatchRequest(List<Pair<String, Long>> teams) {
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
        for (Pair<String, Long> team : teams) {
            SequenceRequestPacket p = new SequenceRequestPacket();
            p.put(1, team.first);
            p.put(2, team.second);
            p.marshal(writer);
        }
        return writer;
    }
}
