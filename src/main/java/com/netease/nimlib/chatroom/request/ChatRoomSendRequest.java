package com.netease.nimlib.chatroom.request;

import com.netease.nimlib.biz.request.BaseRequest;
import com.netease.nimlib.push.packet.pack.PacketWriter;
import com.netease.nimlib.report.log.ReportLogType;

/** Sends a message to the chat room; the server answers with the same command and a result code. */
public class ChatRoomSendRequest extends BaseRequest {
    public static final byte SERVICE = 13;
    public static final byte COMMAND = 6;

    private final String roomId;
    private final ChatRoomPacket packet;
    private final ReportLogType logType;

    public ChatRoomSendRequest(String roomId, ChatRoomPacket packet, ReportLogType logType) {
        this.roomId = roomId;
        this.packet = packet;
        this.logType = logType;
    }

    public String getRoomId() {
        return roomId;
    }

    public ChatRoomPacket getPacket() {
        return packet;
    }

    public ReportLogType getLogType() {
        return logType;
    }

    @Override
    public byte getServiceId() {
        return SERVICE;
    }

    @Override
    public byte getRequestCommand() {
        return COMMAND;
    }

    @Override
    public PacketWriter encodePacket() {
        PacketWriter writer = new PacketWriter();
        packet.getFields().marshal(writer);
        return writer;
    }
}
