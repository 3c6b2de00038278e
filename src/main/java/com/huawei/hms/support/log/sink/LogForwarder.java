/*
 * Writes each log call to Android logcat with the given priority and a prefixed tag, then hands
 * that call, and the Context call, on to the delegate b when it is non-null.
 */
package com.huawei.hms.support.log.sink;

import android.content.Context;
import android.util.Log;

import com.gardalix.StringResolver;
import com.huawei.hms.support.log.b;

public class LogForwarder implements b {

    private b delegate;

    @Override
    public void a(Context context, String name) {
        if (delegate != null) {
            delegate.a(context, name);
        }
    }

    @Override
    public void a(String name, int priority, String tag, String message) {
        Log.println(priority, StringResolver.resolve("") + tag, message);
        if (delegate != null) {
            delegate.a(name, priority, tag, message);
        }
    }
}
