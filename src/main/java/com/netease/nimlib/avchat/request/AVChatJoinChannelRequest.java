package com.netease.nimlib.avchat.request;

import com.netease.nimlib.biz.request.BaseRequest;
import com.netease.nimlib.dispatch.EventRequest;
import com.netease.nimlib.push.packet.pack.PacketWriter;

/** Joins a multi-party channel by its name, with its password when it has one. */
public class AVChatJoinChannelRequest extends BaseRequest {
    public static final byte SERVICE = 9;

    private final String channelName;
    private final boolean secure;
    private final String password;

    public AVChatJoinChannelRequest(String channelName, boolean secure, String password) {
        this.channelName = channelName;
        this.secure = secure;
        this.password = password;
    }

    /** The caller gave up waiting: the answer to this join no longer reaches the caller's future. */
    public void cancelJoin() {
        setTransaction(new EventRequest());
    }

    @Override
    public PacketWriter encodePacket() {
        return new PacketWriter().putString(channelName).putString(password).putBoolean(secure);
    }

    @Override
    public byte getServiceId() {
        return SERVICE;
    }

    @Override
    public byte getRequestCommand() {
        return 6;
    }
}
