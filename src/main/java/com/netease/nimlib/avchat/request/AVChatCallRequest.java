package com.netease.nimlib.avchat.request;

import com.netease.nimlib.biz.request.BaseRequest;
import com.netease.nimlib.dispatch.EventRequest;
import com.netease.nimlib.push.packet.pack.PacketWriter;
import com.netease.nimlib.sdk.avchat.model.AVChatNotifyOption;

import java.util.List;

/** Places a call to the callees: its type, how they are told of it, and the caller's extra text. */
public class AVChatCallRequest extends BaseRequest {
    public static final byte SERVICE = 9;

    private final List<String> callees;
    private final byte callType;
    private final AVChatNotifyOption notifyOption;
    private final String extra;

    public AVChatCallRequest(List<String> callees, byte callType, AVChatNotifyOption notifyOption, String extra) {
        this.callees = callees;
        this.callType = callType;
        this.notifyOption = notifyOption;
        this.extra = extra;
    }

    /** The caller gave up waiting: the answer to this call no longer reaches the caller's future. */
    public void cancelCall() {
        setTransaction(new EventRequest());
    }

    @Override
    public PacketWriter encodePacket() {
        PacketWriter writer = new PacketWriter();
        writer.putVarInt(callees.size());
        for (String account : callees) {
            writer.putString(account);
        }
        writer.putByte(callType);
        writer.putString(extra);
        writer.putString(notifyOption == null ? null : notifyOption.pushContent);
        writer.putString(notifyOption == null ? null : notifyOption.extendMessage);
        return writer;
    }

    @Override
    public byte getServiceId() {
        return SERVICE;
    }

    @Override
    public byte getRequestCommand() {
        return 1;
    }
}
