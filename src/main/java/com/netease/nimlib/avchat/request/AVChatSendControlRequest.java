package com.netease.nimlib.avchat.request;

import com.netease.nimlib.biz.request.BaseRequest;
import com.netease.nimlib.push.packet.pack.PacketWriter;

/** Sends a control command (e.g. camera off) to the others in a call. */
public class AVChatSendControlRequest extends BaseRequest {
    public static final byte SERVICE = 9;

    private final long chatId;
    private final byte command;

    public AVChatSendControlRequest(long chatId, byte command) {
        this.chatId = chatId;
        this.command = command;
    }

    @Override
    public PacketWriter encodePacket() {
        return new PacketWriter().putLong(chatId).putByte(command);
    }

    @Override
    public byte getServiceId() {
        return SERVICE;
    }

    @Override
    public byte getRequestCommand() {
        return 4;
    }
}
