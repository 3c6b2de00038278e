package com.netease.nimlib.ipc.model;

import com.netease.nimlib.biz.response.ImPacket;

import java.nio.ByteBuffer;

/** A link packet handed over from another process: its header and encoded body. */
public class IpcPacket {
    private final ImPacket.Header header;
    private final ByteBuffer buffer;

    public IpcPacket(ImPacket.Header header, ByteBuffer buffer) {
        this.header = header;
        this.buffer = buffer;
    }

    public ImPacket.Header getHeader() {
        return header;
    }

    public ByteBuffer getBuffer() {
        return buffer;
    }
}
