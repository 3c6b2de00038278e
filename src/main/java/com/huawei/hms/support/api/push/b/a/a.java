package com.huawei.hms.support.api.push.b.a;

import android.content.Context;
import android.text.TextUtils;

import com.gardalix.StringResolver;
import com.huawei.hms.support.log.HMSLog;

/** Shows a pushed message that the HMS Core app hands to this app as a notification. */
public class a {
    private final Context context;
    private final com.huawei.hms.support.api.push.b.b.a message;

    public a(Context context, com.huawei.hms.support.api.push.b.b.a message) {
        this.context = context;
        this.message = message;
    }

    /** Whether the message's command is one this client can show. */
    public static boolean a(String command) {
        return !TextUtils.isEmpty(command);
    }

    public void a() {
        HMSLog.i(StringResolver.resolve(""), StringResolver.resolve(""));
        com.huawei.hms.support.api.push.b.c.c.a(context, message, StringResolver.resolve(""));
    }
}
