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

    /** The link runs against a private deployment (the app's own addresses). */
    public static boolean isPrivateDeploy() {
        return isCustomServer();
    }
}
