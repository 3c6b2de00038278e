package com.melvodex.uikit.handler;

import android.os.Handler;
import android.os.Looper;

/** Main-thread Handler that pay screens send their payment results to. */
public class MessageHandler extends Handler {

    public MessageHandler() {
        super(Looper.getMainLooper());
    }
}
