package com.alipay.android.phone.mrpc.core.a;

/** Builds an RPC request body: the operation ({@link #a}), its parameters ({@link #b}) and extra data. */
public abstract class b {
    protected final String a;
    protected final Object b;

    public b(String operation, Object params) {
        this.a = operation;
        this.b = params;
    }

    public abstract void a(Object extra);

    public abstract byte[] a();
}
