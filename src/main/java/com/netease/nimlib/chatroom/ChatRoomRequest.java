package com.netease.nimlib.chatroom;

import com.netease.nimlib.biz.request.BaseRequest;
import com.netease.nimlib.biz.response.ImPacket;
import com.netease.nimlib.push.packet.pack.PacketWriter;

/** A request sent on one room's link: the request itself, its header naming the room. */
public class ChatRoomRequest extends BaseRequest {
    private final BaseRequest request;

    ChatRoomRequest(String roomId, BaseRequest request) {
        this.request = request;
        request.getHeader().setSessionId(roomId);
    }

    public BaseRequest getRequest() {
        return request;
    }

    @Override
    public ImPacket.Header getHeader() {
        return request.getHeader();
    }

    @Override
    public byte getServiceId() {
        return request.getServiceId();
    }

    @Override
    public byte getRequestCommand() {
        return request.getRequestCommand();
    }

    @Override
    public PacketWriter encodePacket() {
        return request.encodePacket();
    }
}
