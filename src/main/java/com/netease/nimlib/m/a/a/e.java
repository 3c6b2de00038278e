package com.netease.nimlib.m.a.a;

/** Listener of one transfer task. */
public interface e {
    void onStart(d task);

    void onGetLength(d task, long length);

    void onProgress(d task, long progress);

    void onOK(d task);

    void onFail(d task, String error);

    void onExpire(d task, String reason);

    void onCancel(d task);
}
