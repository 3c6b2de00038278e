package com.netease.nimlib.chatroom.request;

import com.netease.nimlib.biz.request.BaseRequest;
import com.netease.nimlib.push.packet.marshal.SequenceRequestPacket;
import com.netease.nimlib.push.packet.pack.PacketWriter;

/** Enters a chat room on its link: the given number of property packets (the room's enter fields, then the login's). */
public class ChatRoomLinkRequest extends BaseRequest {
    public static final byte SERVICE = 13;
    public static final byte COMMAND = 2;

    private final SequenceRequestPacket[] packets;

    public ChatRoomLinkRequest(int count, SequenceRequestPacket enter, SequenceRequestPacket login) {
        SequenceRequestPacket[] all = {enter, login};
        packets = new SequenceRequestPacket[Math.min(count, all.length)];
        System.arraycopy(all, 0, packets, 0, packets.length);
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
        for (SequenceRequestPacket packet : packets) {
            (packet == null ? new SequenceRequestPacket() : packet).marshal(writer);
        }
        return writer;
    }
}
