package com.netease.nimlib.push.protocol.request;

import com.netease.nimlib.biz.request.BaseRequest;
import com.netease.nimlib.biz.response.ImPacket;
import com.netease.nimlib.push.packet.marshal.SequenceRequestPacket;
import com.netease.nimlib.push.packet.pack.PacketWriter;
import com.netease.nimlib.push.protocol.response.RoomTokenResponse;
import com.netease.nimlib.request.task.RequestTask;

/** Asks the IM server (on the IM link) for a chat room's link addresses; the room goes as field 1. */
public class RoomTokenRequest extends BaseRequest implements RequestTask.Typed {
    public static final byte SERVICE = 13;
    public static final byte COMMAND = 1;

    private final String roomId;

    public RoomTokenRequest(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomId() {
        return roomId;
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
        SequenceRequestPacket body = new SequenceRequestPacket();
        body.put(1, roomId);
        PacketWriter writer = new PacketWriter();
        body.marshal(writer);
        return writer;
    }

    @Override
    public ImPacket newResponse() {
        return new RoomTokenResponse();
    }
}
