package com.netease.nimlib.push.protocol.request;

import com.netease.nimlib.biz.request.BaseRequest;
import com.netease.nimlib.push.packet.marshal.SequenceRequestPacket;
import com.netease.nimlib.push.packet.pack.PacketWriter;

/** The login sync request: the client's timetags, one field each; the server answers with what is newer. */
public class PacketRequest extends BaseRequest {
    public static final byte SERVICE = 5;
    public static final byte COMMAND = 1;

    private SequenceRequestPacket payload;

    public void setPayload(SequenceRequestPacket payload) {
        this.payload = payload;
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
        (payload == null ? new SequenceRequestPacket() : payload).marshal(writer);
        return writer;
    }
}
