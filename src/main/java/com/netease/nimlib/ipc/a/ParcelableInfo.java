package com.netease.nimlib.ipc.a;

/** The push state the core process hands on: push type, switch and token. */
public class ParcelableInfo extends c {
    public ParcelableInfo(int resultCode, boolean flag, String message) {
        super(resultCode, flag, message);
    }

    public int getResultCode() {
        return a();
    }

    public boolean isFlag() {
        return b();
    }

    public String getMessage() {
        return c();
    }
}
