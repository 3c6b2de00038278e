package com.netease.nimlib.biz.request;

import com.netease.nimlib.biz.response.ImPacket;
import com.netease.nimlib.push.packet.pack.PacketWriter;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A request packet of the IM link: its header (service, command, serial id) and its body.
 * Request types give their service and command ids and write their fields in encodePacket.
 */
public class BaseRequest {

    /** A header with its body, as the link codec frames it. */
    public static final class Frame {
        public final ImPacket.Header header;
        public final ByteBuffer body;

        public Frame(ImPacket.Header header, ByteBuffer body) {
            this.header = header;
            this.body = body;
        }
    }

    private static final AtomicInteger serials = new AtomicInteger();

    private ImPacket.Header header;
    private com.netease.nimlib.dispatch.EventRequest transaction;

    public BaseRequest() {
    }

    public BaseRequest(ImPacket.Header header) {
        this.header = header;
    }

    /** The header, made at first use with a new serial id. */
    public synchronized ImPacket.Header getHeader() {
        if (header == null) {
            header = new ImPacket.Header(getServiceId(), getRequestCommand(), serials.incrementAndGet() & 0x7fffffff);
        }
        return header;
    }

    public byte getServiceId() {
        return header == null ? 0 : header.getServiceId();
    }

    public byte getRequestCommand() {
        return header == null ? 0 : header.getCommandId();
    }

    /** Command id of the server's answer. */
    public byte getResponseCommand() {
        return getRequestCommand();
    }

    public byte getCommandId() {
        return getHeader().getCommandId();
    }

    /** Serial id that the answer carries. */
    public int getRequestId() {
        return getHeader().getSerialId();
    }

    /** Writes this request's fields; none by default. */
    public PacketWriter encodePacket() {
        return new PacketWriter();
    }

    /** The service call this request answers; the server's result code goes back to it. */
    public void setTransaction(com.netease.nimlib.dispatch.EventRequest transaction) {
        this.transaction = transaction;
    }

    public com.netease.nimlib.dispatch.EventRequest getTransaction() {
        return transaction;
    }

    public PacketWriter getPacker() {
        return encodePacket();
    }
}
