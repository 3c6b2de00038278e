package com.netease.nimlib.config;

import com.netease.nimlib.NimContext;

/** Which servers the SDK talks to. */
public final class ServerEnv {
    private ServerEnv() {
    }

    /** The app set its own server addresses (private deployment). */
    public static boolean isCustomServer() {
        return NimContext.getServerAddresses() != null;
    }
}
