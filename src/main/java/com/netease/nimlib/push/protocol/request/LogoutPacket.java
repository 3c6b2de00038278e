package com.netease.nimlib.push.protocol.request;

import com.netease.nimlib.biz.request.BaseRequest;

/** The link's logout request (no body). */
public class LogoutPacket extends BaseRequest {
    public static final byte SERVICE = 2;
    public static final byte COMMAND = 3;

    @Override
    public byte getServiceId() {
        return SERVICE;
    }

    @Override
    public byte getRequestCommand() {
        return COMMAND;
    }
}
