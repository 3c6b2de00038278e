package com.netease.nimlib.chatroom.response;

import com.netease.nimlib.biz.response.ImPacket;
import com.netease.nimlib.push.packet.marshal.SequenceRequestPacket;
import com.netease.nimlib.push.packet.pack.PacketReader;
import com.netease.nimlib.push.packet.stream.PacketBuffer;

/** The server's answer to entering a chat room: on success the room's fields, then the own member's. */
public class EnterChatRoomResponse extends ImPacket {
    private SequenceRequestPacket roomInfo = new SequenceRequestPacket();
    private SequenceRequestPacket member = new SequenceRequestPacket();

    /** The header, with the room whose link it came on. */
    public ImPacket.Header getSession() {
        return getHeader();
    }

    public SequenceRequestPacket getRoomInfo() {
        return roomInfo;
    }

    public SequenceRequestPacket getMember() {
        return member;
    }

    @Override
    public PacketBuffer handleResponse(PacketBuffer response) throws Exception {
        if (isSuccess() && response.remaining() > 0) {
            PacketReader reader = new PacketReader(response.getBody());
            roomInfo = SequenceRequestPacket.unmarshal(reader);
            if (reader.remaining() > 0) {
                member = SequenceRequestPacket.unmarshal(reader);
            }
        }
        return response;
    }
}
