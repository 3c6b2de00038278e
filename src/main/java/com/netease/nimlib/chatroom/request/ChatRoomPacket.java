package com.netease.nimlib.chatroom.request;

import com.netease.nimlib.dispatch.EventRequest;
import com.netease.nimlib.push.packet.marshal.SequenceRequestPacket;

/** A chat-room message's fields as they are sent, with the service call that waits for the server's answer. */
public class ChatRoomPacket {
    private final SequenceRequestPacket fields;
    private EventRequest eventRequest;

    public ChatRoomPacket(SequenceRequestPacket fields) {
        this.fields = fields;
    }

    public SequenceRequestPacket getFields() {
        return fields;
    }

    public EventRequest getEventRequest() {
        return eventRequest;
    }

    public void setEventRequest(EventRequest eventRequest) {
        this.eventRequest = eventRequest;
    }
}
