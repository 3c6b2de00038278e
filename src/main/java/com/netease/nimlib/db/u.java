package com.netease.nimlib.db;

/**
 * A service of the account's message store that starts once the store is open; the tree holds
 * nothing of it but that start, so starting it does nothing.
 */
public final class u {
    private static final u INSTANCE = new u();

    public static u c() {
        return INSTANCE;
    }

    public void a() {
    }
}
