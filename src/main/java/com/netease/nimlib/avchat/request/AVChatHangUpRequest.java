package com.netease.nimlib.avchat.request;

import com.netease.nimlib.biz.request.BaseRequest;
import com.netease.nimlib.push.packet.pack.PacketWriter;

/** Ends a call. */
public class AVChatHangUpRequest extends BaseRequest {
    public static final byte SERVICE = 9;

    private final long chatId;

    public AVChatHangUpRequest(long chatId) {
        this.chatId = chatId;
    }

    @Override
    public PacketWriter encodePacket() {
        return new PacketWriter().putLong(chatId);
    }

    @Override
    public byte getServiceId() {
        return SERVICE;
    }

    @Override
    public byte getRequestCommand() {
        return 3;
    }
}
