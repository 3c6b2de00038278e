package com.netease.nimlib.e.b;

import android.content.Context;
import android.os.Handler;

import com.netease.nimlib.thread.HandlerManager;

/** Worker handlers of the SDK core under their short names. */
public final class a {
    private a() {
    }

    /** The shared worker handler of the SDK. */
    public static Handler b(Context context) {
        return HandlerManager.getInstance().getSharedHandler();
    }

    /** The SDK's handler manager (named worker threads). */
    public static HandlerManager c() {
        return HandlerManager.getInstance();
    }
}
