package com.netease.nimlib.chatroom.response;

import com.netease.nimlib.biz.response.ImPacket;
import com.netease.nimlib.push.packet.marshal.SequenceRequestPacket;
import com.netease.nimlib.push.packet.stream.PacketBuffer;

/** The server removed this client from the room: the reason (field 1, as the result code) and its extension (field 2, JSON). */
public class ChatRoomKickPacket extends ImPacket {
    public static final byte SERVICE = 13;
    public static final byte COMMAND = 4;

    private String extra;

    public ImPacket.Header getSession() {
        return getHeader();
    }

    public String getExtra() {
        return extra;
    }

    @Override
    public PacketBuffer handleResponse(PacketBuffer response) throws Exception {
        if (response.remaining() > 0) {
            SequenceRequestPacket body = SequenceRequestPacket.unmarshal(response.getBody());
            if (body.has(1)) {
                setResCode((short) body.getInt(1));
            }
            extra = body.getString(2);
        }
        return response;
    }
}
