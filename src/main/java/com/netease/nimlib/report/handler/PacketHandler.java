package com.netease.nimlib.report.handler;

import com.netease.nimlib.biz.response.ImPacket;

/** Takes the responses of requests it keeps. */
public interface PacketHandler {
    /** Hands a response to its waiting request; true when one was waiting. */
    boolean handleResponse(ImPacket pkt);

    /** Stops the timeout of the request the packet answers; true when one was found. */
    boolean cancelTask(ImPacket pkt);
}
