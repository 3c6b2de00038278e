package com.netease.nimlib.protocol.handler;

import com.netease.nimlib.biz.response.ImPacket;

/**
 * Decides whether a chat-room link's packet is handed to its handlers: a packet the server pushed (inbound) or an
 * answer to a request sent from here (outbound).
 */
public interface PacketHandler {
    boolean acceptInbound(ImPacket packet);

    boolean acceptOutbound(ImPacket packet);
}
