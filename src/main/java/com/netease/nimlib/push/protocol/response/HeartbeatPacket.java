package com.netease.nimlib.push.protocol.response;

import com.netease.nimlib.biz.SessionEntry;
import com.netease.nimlib.biz.response.ImPacket;
import com.netease.nimlib.protocol.response.PacketInfo;
import com.netease.nimlib.push.PushPayload;
import com.netease.nimlib.push.packet.marshal.SequenceRequestPacket;
import com.netease.nimlib.push.packet.pack.PacketReader;
import com.netease.nimlib.push.packet.stream.PacketBuffer;
import com.netease.nimlib.push.protocol.request.LoginPacket;

import java.util.ArrayList;

/**
 * The server's answer to the link login: the login properties, then the push state (1 push type,
 * 2 switch, 3 token), then the account's logins on other clients (a count, then their properties).
 */
@PacketInfo(type = LoginPacket.SERVICE, commands = {"2"})
public class HeartbeatPacket extends ImPacket {

    private SequenceRequestPacket body = new SequenceRequestPacket();
    private PushPayload pushData = new PushPayload(0, 0, null);
    private ArrayList<SessionEntry> sessions;

    @Override
    public PacketBuffer handleResponse(PacketBuffer response) throws Exception {
        PacketReader reader = new PacketReader(response.getBody());
        if (reader.remaining() > 0) {
            body = SequenceRequestPacket.unmarshal(reader);
        }
        if (reader.remaining() > 0) {
            SequenceRequestPacket push = SequenceRequestPacket.unmarshal(reader);
            pushData = new PushPayload(push.getInteger(1), push.getInteger(2), push.getString(3));
        }
        if (reader.remaining() > 0) {
            int count = reader.getVarInt();
            sessions = new ArrayList<>(count);
            for (int i = 0; i < count; i++) {
                sessions.add(new SessionEntry(SequenceRequestPacket.unmarshal(reader)));
            }
        }
        return response;
    }

    public SequenceRequestPacket getBody() {
        return body;
    }

    public PushPayload getPushData() {
        return pushData;
    }

    public ArrayList<SessionEntry> getSessions() {
        return sessions;
    }
}
