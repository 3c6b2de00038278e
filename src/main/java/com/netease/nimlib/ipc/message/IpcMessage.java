package com.netease.nimlib.ipc.message;

import com.netease.nimlib.ipc.model.IpcStatus;

/** A state message between the UI process and the link: connected, and whether the link is to reconnect. */
public class IpcMessage extends IpcStatus {
    private final boolean reconnect;

    public IpcMessage(boolean connected, boolean reconnect) {
        super(connected);
        this.reconnect = reconnect;
    }

    public boolean isReconnect() {
        return reconnect;
    }
}
