package com.netease.nimlib.avchat.request;

import com.netease.nimlib.biz.request.BaseRequest;
import com.netease.nimlib.push.packet.pack.PacketWriter;

import java.util.List;

/** Tells the callees' iOS clients again that the call is still ringing. */
public class AVChatKeepCallingRequest extends BaseRequest {
    public static final byte SERVICE = 9;

    private final List<String> callees;
    private final byte callType;
    private final long chatId;

    public AVChatKeepCallingRequest(List<String> callees, byte callType, long chatId) {
        this.callees = callees;
        this.callType = callType;
        this.chatId = chatId;
    }

    @Override
    public PacketWriter encodePacket() {
        PacketWriter writer = new PacketWriter();
        writer.putVarInt(callees.size());
        for (String account : callees) {
            writer.putString(account);
        }
        return writer.putByte(callType).putLong(chatId);
    }

    @Override
    public byte getServiceId() {
        return SERVICE;
    }

    @Override
    public byte getRequestCommand() {
        return 5;
    }
}
