package com.netease.nimlib.socket.channel;

/** Told when a promise completes (successfully, with an error, or cancelled). */
public interface PromiseListener {
    void operationComplete(Promise promise);
}
