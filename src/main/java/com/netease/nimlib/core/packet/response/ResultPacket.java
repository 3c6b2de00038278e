package com.netease.nimlib.core.packet.response;

import com.netease.nimlib.biz.response.ImPacket;

/** The server's answer to a request sent with a callback: its header and result code. */
public class ResultPacket extends ImPacket {
    public ResultPacket(Header header, short resCode) {
        super(header, resCode);
    }
}
