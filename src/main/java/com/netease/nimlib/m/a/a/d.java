/*
 * Represents one callback registration: a key, a task id, a listener of type e and an optional
 * timestamp that defaults to 0. It derives an identifier from the task id, a resolved separator
 * and i.a(key). Calling e() marks the registration cancelled, and the dispatcher in b then skips
 * it.
 */
package com.netease.nimlib.m.a.a;

import com.gardalix.StringResolver;
import com.netease.nimlib.util.i;

public class d {
    private e g;
    private String b;
    private String c;
    private String a;
    private boolean f = false;
    private String d;

    private long e;

    public d(String key, String taskId, e listener) {
        this(key, taskId, listener, 0);
    }

    public d(String key, String taskId, e listener, long timestamp) {
        this.b = key;
        this.c = taskId;
        this.g = listener;
        this.e = timestamp;
        // Computed once here; a later a(String) changes the key field but does not rebuild this
        // value.
        this.d = taskId + StringResolver.resolve("") + i.a(key);
    }

    public String b() {
        return c;
    }

    public String a() {
        return b;
    }

    public void a(String taskId) {
        // Despite the parameter name, this overwrites field b, which holds the constructor's key,
        // not the task id returned by b().
        this.b = taskId;
    }

    public void b(String tag) {
        this.a = tag;
    }

    public String c() {
        return d;
    }

    public long d() {
        return e;
    }

    public void e() {
        // The flag is set before onCancel, so the listener already sees f() as true; nothing
        // clears it afterwards.
        f = true;
        if (g != null) {
            g.onCancel(this);
        }
    }

    public boolean f() {
        return f;
    }

    public e g() {
        return g;
    }

    public String h() {
        return a;
    }
}
