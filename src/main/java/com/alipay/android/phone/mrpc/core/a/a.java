package com.alipay.android.phone.mrpc.core.a;

import java.lang.reflect.Type;

/** Parses an RPC reply body ({@link #b}) into the expected type ({@link #a}). */
public abstract class a {
    protected final Type a;
    protected final byte[] b;

    public a(Type responseType, byte[] responseBytes) {
        this.a = responseType;
        this.b = responseBytes;
    }

    public abstract Object a();
}
