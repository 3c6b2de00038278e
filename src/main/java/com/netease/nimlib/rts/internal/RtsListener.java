package com.netease.nimlib.rts.internal;

/** Events of a real-time data session, as RtsSession hands them on from the network client. */
public interface RtsListener {
    void onReady();

    void onClosed();

    void onAuthResult(int code, String filePath, String fileName);

    void onData(byte[] data, int len, long timeTag, long reliable);

    void onStatus(long clientId, int status);

    void onUserJoined(long clientId);

    void onError(int code);
}
