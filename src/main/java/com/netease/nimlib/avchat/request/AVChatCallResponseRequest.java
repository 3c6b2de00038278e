package com.netease.nimlib.avchat.request;

import com.netease.nimlib.biz.request.BaseRequest;
import com.netease.nimlib.push.packet.pack.PacketWriter;

/** The callee's answer to a call: accepted or rejected, with the callee's extra text. */
public class AVChatCallResponseRequest extends BaseRequest {
    public static final byte SERVICE = 9;

    private final String caller;
    private final byte callType;
    private final long chatId;
    private final boolean accept;
    private final String extra;

    public AVChatCallResponseRequest(String caller, byte callType, long chatId, boolean accept, String extra) {
        this.caller = caller;
        this.callType = callType;
        this.chatId = chatId;
        this.accept = accept;
        this.extra = extra;
    }

    @Override
    public PacketWriter encodePacket() {
        return new PacketWriter().putString(caller).putByte(callType).putLong(chatId).putBoolean(accept).putString(extra);
    }

    @Override
    public byte getServiceId() {
        return SERVICE;
    }

    @Override
    public byte getRequestCommand() {
        return 2;
    }
}
