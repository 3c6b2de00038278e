package com.netease.nimlib;

/** The link session of the current login: a new one starts when a login is dropped. */
public final class NimSession {
    private static final NimSession instance = new NimSession();

    public static NimSession getInstance() {
        return instance;
    }

    public void reset() {
        NimContext.newSession();
    }
}
