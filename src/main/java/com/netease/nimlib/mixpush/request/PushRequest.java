package com.netease.nimlib.mixpush.request;

import com.netease.nimlib.biz.request.BaseRequest;
import com.netease.nimlib.mixpush.model.PushPayload;
import com.netease.nimlib.push.packet.pack.PacketWriter;

/** Uploads the vendor-push token (type, certificate, token); a null payload removes it. */
public class PushRequest extends BaseRequest {
    public static final byte SERVICE = 3;
    public static final byte COMMAND = 9;

    private final PushPayload payload;

    public PushRequest(PushPayload payload) {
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
        if (payload == null) {
            return writer.putInt(0).putString(null).putString(null);
        }
        return writer.putInt(payload.getType()).putString(payload.getAccount()).putString(payload.getToken());
    }
}
