package com.netease.nimlib.core.task;

import com.netease.nimlib.biz.request.BaseRequest;
import com.netease.nimlib.biz.response.ImPacket;

/** A request sent on the link together with what to do with the server's answer. */
public abstract class RequestCallback {
    private final BaseRequest request;

    public RequestCallback(BaseRequest request) {
        this.request = request;
    }

    public BaseRequest getRequest() {
        return request;
    }

    public abstract void onResponse(ImPacket response);

    /** The answer as this callback reads it: its header and result code by default. */
    public ImPacket toResponse(ImPacket.Decoded answer) {
        return new com.netease.nimlib.core.packet.response.ResultPacket(answer, answer.getResCode());
    }
}
