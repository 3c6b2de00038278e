package com.netease.nimlib.ipc.cp.a;

import android.content.Context;

/** Key/value store shared between the SDK's processes, kept by the SDK's ContentProvider (see {@link a}). */
public final class ProviderClient {

    private final a store;

    private ProviderClient(a store) {
        this.store = store;
    }

    public static ProviderClient getInstance(Context context, String dbName) {
        return new ProviderClient(a.a(context, dbName));
    }

    public String getValue(String key, String def) throws Exception {
        return store.a(key, def);
    }

    public void putValue(String key, String value) {
        store.b(key, value);
    }
}
