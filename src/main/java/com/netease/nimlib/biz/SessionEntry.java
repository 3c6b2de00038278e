package com.netease.nimlib.biz;

import com.netease.nimlib.push.packet.marshal.SequenceRequestPacket;

/** A login of the account on a client, as the login answer lists it (tag 1: that client's device id). */
public class SessionEntry {

    private final SequenceRequestPacket properties;

    public SessionEntry(SequenceRequestPacket properties) {
        this.properties = properties;
    }

    public String getAccountId() {
        return String.valueOf(properties.getString(1));
    }
}
