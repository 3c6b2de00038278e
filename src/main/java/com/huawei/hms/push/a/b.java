/*
 * Runs as a Callable that sends the stored intent as a broadcast and then reports the stored token
 * with constant a through utils.b.a; it always returns null.
 */
package com.huawei.hms.push.a;

import android.content.Context;
import android.content.Intent;

import com.gardalix.StringResolver;

import java.util.concurrent.Callable;

public class b implements Callable<Void> {
    private Context a_4;
    private Intent b_3;
    private String c;

    public b(Context context, Intent intent, String token) {
        this.a_4 = context;
        this.b_3 = intent;
        this.c = token;
    }

    @Override
    public Void call() throws Exception {
        // If the broadcast throws, the report below is skipped and the exception leaves call.
        a_4.sendBroadcast(b_3);
        com.huawei.hms.push.utils.b.a(a_4, StringResolver.resolve(""), c, com.huawei.hms.push.constant.a.a);
        return null;
    }
}
