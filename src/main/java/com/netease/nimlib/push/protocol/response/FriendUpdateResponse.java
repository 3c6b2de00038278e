package com.netease.nimlib.push.protocol.response;

import com.netease.nimlib.biz.response.ImPacket;
import com.netease.nimlib.protocol.response.PacketInfo;
import com.netease.nimlib.push.packet.marshal.SequenceRequestPacket;
import com.netease.nimlib.push.packet.stream.PacketBuffer;

/** A friend's changed fields (4 account, 5 state, 6 mode, 7 relationship, 8 alias, ... 13 server extension). */
@PacketInfo(type = 12, commands = {"5"})
public class FriendUpdateResponse extends ImPacket {

    private SequenceRequestPacket friend = new SequenceRequestPacket();

    @Override
    public PacketBuffer handleResponse(PacketBuffer response) throws Exception {
        if (response.remaining() > 0) {
            friend = SequenceRequestPacket.unmarshal(response.getBody());
        }
        return response;
    }

    public SequenceRequestPacket getFriend() {
        return friend;
    }
}
