package com.netease.nimlib.rts.internal;

/** A real-time data session: start with a session config, send data while active, stop, release. */
public abstract class RtsEngineBase {

    public abstract boolean start(SessionConfig config) throws IllegalArgumentException;

    public abstract boolean isActive();

    public abstract boolean sendData(byte[] data, int len, long timeout);

    public abstract void stop();

    public abstract void release();
}
