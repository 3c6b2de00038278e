package com.netease.nimlib.ipc.model;

import com.netease.nimlib.biz.request.BaseRequest;

/** A request made ready for a link: its header and its encoded body. */
public class IpcRequest extends IpcPacket {
    public IpcRequest(BaseRequest request) {
        super(request.getHeader(), request.getPacker().getBuffer());
    }
}
