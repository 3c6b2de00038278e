package com.netease.nimlib.d.c.j;

import com.netease.nimlib.biz.request.BaseRequest;
import com.netease.nimlib.push.packet.pack.PacketWriter;

/**
 * Tells the server whether it should push notifications to this client (the app went to the background)
 * or not (it is in the foreground). Service 3 holds the push settings (no-disturb 3/8, push token 3/9);
 * the command id of this request is not known from the tree: 0.
 */
public class e extends BaseRequest {
    public static final byte SERVICE = 3;
    public static final byte COMMAND = 0;

    private final boolean enabled;

    public e(boolean enabled) {
        this.enabled = enabled;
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
        writer.putBoolean(enabled);
        return writer;
    }
}
