package com.netease.nimlib.push.protocol.response;

import com.netease.nimlib.biz.response.ImPacket;
import com.netease.nimlib.protocol.response.PacketInfo;
import com.netease.nimlib.push.packet.marshal.SequenceRequestPacket;
import com.netease.nimlib.push.packet.pack.PacketReader;
import com.netease.nimlib.push.packet.stream.PacketBuffer;
import com.netease.nimlib.push.protocol.request.PacketRequest;

/** The end of the login sync: the server's sync version (field 1; 0 while the sync goes on). */
@PacketInfo(type = PacketRequest.SERVICE, commands = {"1"})
public class TeamSyncResponse extends ImPacket {

    private long syncVersion;

    @Override
    public PacketBuffer handleResponse(PacketBuffer response) throws Exception {
        PacketReader reader = new PacketReader(response.getBody());
        if (reader.remaining() > 0) {
            syncVersion = SequenceRequestPacket.unmarshal(reader).getLong(1);
        }
        return response;
    }

    public long getSyncVersion() {
        return syncVersion;
    }
}
