package com.netease.nimlib.biz.handler;

import com.netease.nimlib.biz.response.ImPacket;

/** Handles the response packets of one kind that arrive on the IM link. */
public abstract class PacketHandler {
    public abstract void handlePacket(ImPacket packet);
}
