package com.netease.nimlib.biz.request.login;

import com.netease.nimlib.biz.request.BaseRequest;
import com.netease.nimlib.push.packet.marshal.SequenceRequestPacket;
import com.netease.nimlib.push.packet.pack.PacketWriter;

/** Asks, when the login sync starts, for the anti-spam rule file newer than the one the client keeps. */
public class SessionStore extends BaseRequest {
    public static final byte SERVICE = 5;
    public static final byte COMMAND = 2;

    private final SequenceRequestPacket properties = new SequenceRequestPacket();

    public SessionStore(String key, String secret, String token) {
        properties.put(1, key);
        properties.put(2, secret);
        properties.put(3, token);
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
        properties.marshal(writer);
        return writer;
    }
}
