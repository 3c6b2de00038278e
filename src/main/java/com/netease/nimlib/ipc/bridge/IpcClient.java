package com.netease.nimlib.ipc.bridge;

import com.netease.nimlib.ipc.message.IpcMessage;

/** The UI side of the IPC pair as the link sees it once it connected. */
public class IpcClient extends IpcMessage {
    private volatile boolean ready;

    public IpcClient(boolean reconnect) {
        super(true, reconnect);
    }

    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }
}
