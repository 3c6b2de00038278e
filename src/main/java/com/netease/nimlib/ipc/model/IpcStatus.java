package com.netease.nimlib.ipc.model;

/** Whether the UI process is connected to the SDK's link process. */
public class IpcStatus {
    private final boolean connected;

    public IpcStatus(boolean connected) {
        this.connected = connected;
    }

    public boolean isConnected() {
        return connected;
    }
}
