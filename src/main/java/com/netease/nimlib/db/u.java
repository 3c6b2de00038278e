package com.netease.nimlib.db;

import com.netease.nimlib.c_2;

/**
 * A service of the account's message store that starts once the store is open; the tree holds
 * nothing of it but that start, so it only keeps the account it was started for.
 */
public final class u {
    private static final u INSTANCE = new u();
    private volatile String account;

    public static u c() {
        return INSTANCE;
    }

    public void a() {
        account = c_2.k();
    }
}
