package com.netease.nimlib.avchat.request;

import com.netease.nimlib.biz.request.BaseRequest;
import com.netease.nimlib.push.packet.pack.PacketWriter;

/** Uploads the result of a network detection. */
public class AVChatNetDetectRequest extends BaseRequest {
    public static final byte SERVICE = 9;

    private final String result;

    public AVChatNetDetectRequest(String result) {
        this.result = result;
    }

    @Override
    public PacketWriter encodePacket() {
        return new PacketWriter().putString(result);
    }

    @Override
    public byte getServiceId() {
        return SERVICE;
    }

    @Override
    public byte getRequestCommand() {
        return 8;
    }
}
