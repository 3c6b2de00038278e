package com.netease.nimlib.push.protocol.request;

import com.netease.nimlib.biz.request.BaseRequest;
import com.netease.nimlib.push.packet.marshal.SequenceRequestPacket;
import com.netease.nimlib.push.packet.pack.PacketWriter;

/** The link's login request: the login properties (app key, account, token, device fields). */
public class LoginPacket extends BaseRequest {
    public static final byte SERVICE = 2;
    public static final byte COMMAND = 2;

    private SequenceRequestPacket properties;

    public void setProperties(SequenceRequestPacket properties) {
        this.properties = properties;
    }

    public SequenceRequestPacket getProperties() {
        return properties;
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
        (properties == null ? new SequenceRequestPacket() : properties).marshal(writer);
        return writer;
    }
}
