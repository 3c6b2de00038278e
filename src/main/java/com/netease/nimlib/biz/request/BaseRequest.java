package com.netease.nimlib.report.request;

import com.netease.nimlib.biz.response.ImPacket;

/** A request packet of the IM link: its header (service, command, serial id). */
public class BaseRequest {
    private final ImPacket.Header header;

    public BaseRequest(ImPacket.Header header) {
        this.header = header;
    }

    public ImPacket.Header getHeader() {
        return header;
    }

    public byte getServiceId() {
        return header.getServiceId();
    }

    public byte getCommandId() {
        return header.getCommandId();
    }
}
