package com.netease.nimlib.chatroom.request;

import com.netease.nimlib.biz.request.BaseRequest;

/** Leaves the chat room (no fields). */
public class ChatRoomExitRequest extends BaseRequest {
    public static final byte SERVICE = 13;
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
