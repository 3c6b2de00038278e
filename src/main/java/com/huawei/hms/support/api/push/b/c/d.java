/*
 * Decides on its own thread whether a push message should be shown, then hands it to the
 * notification poster. run first checks the target package when j() matches one resolved value.
 * For a matching j() it then resolves a launch intent and stops when none is found or a check
 * rejects it. Otherwise it calls c.a with the stored request id, and any exception is logged and
 * ends the thread.
 */
package com.huawei.hms.support.api.push.b.c;

import android.content.Context;
import android.content.Intent;

import com.gardalix.StringResolver;
import com.huawei.hms.support.log.HMSLog;

public class d extends Thread {
    /**
     * Context, message and request id are set once in the constructor and read only by run and its
     * helpers.
     */
    private Context a_4;
    private com.huawei.hms.support.api.push.b.b.a b;
    private String c_3;

    public d(Context context, com.huawei.hms.support.api.push.b.b.a pushMessage, String requestId) {
        this.a_4 = context;
        this.b = pushMessage;
        this.c_3 = requestId;
    }

    /**
     * Starts from b.d.a.b's intent for package o(), then prefers an intent parsed from the URI in
     * g(), or else one built from action p(), each taken only when b.d.a.a accepts it for that
     * package. A URI that fails to parse is logged and the fallback stays. Only the non-URI path
     * sets the package on the result.
     */
    private static Intent a(Context context, com.huawei.hms.support.api.push.b.b.a message) {
        if (message == null) {
            return null;
        }
        Intent launchIntent = com.huawei.hms.support.api.push.b.d.a.b(context, message.o());
        if (message.g() != null) {
            try {
                Intent uriIntent = Intent.parseUri(message.g(), 0);
                HMSLog.d(StringResolver.resolve(""), StringResolver.resolve("") + uriIntent.toURI());
                if (com.huawei.hms.support.api.push.b.d.a.a(context, message.o(), uriIntent)) {
                    launchIntent = uriIntent;
                }
            } catch (Exception e) {
                HMSLog.w(StringResolver.resolve(""), StringResolver.resolve("") + e.toString());
            }
        } else {
            if (message.p() != null) {
                Intent actionIntent = new Intent(message.p());
                if (com.huawei.hms.support.api.push.b.d.a.a(context, message.o(), actionIntent)) {
                    launchIntent = actionIntent;
                }
            }
            launchIntent.setPackage(message.o());
        }
        return launchIntent;
    }

    private boolean b(Context context) {
        return com.huawei.hms.support.api.push.b.d.a.c(context, this.b.o());
    }

    @Override
    public void run() {
        HMSLog.i(StringResolver.resolve(""), StringResolver.resolve(""));
        try {
            // If either check blocks, c.a is not called and nothing is posted.
            if (a(this.a_4)) {
                if (b(this.a_4, this.b)) {
                    return;
                }
                c.a(this.a_4, this.b, this.c_3);
            }
        } catch (Exception e) {
            HMSLog.e(StringResolver.resolve(""), e.toString());
        }
    }

    /**
     * Returns true, meaning stop, only when j() matches the resolved value and the launch intent
     * is null or rejected by b.d.a.a; any other j() lets the message through.
     */
    private boolean b(Context context, com.huawei.hms.support.api.push.b.b.a message) {
        boolean z = false;
        if (StringResolver.resolve("").equals(message.j())) {
            Intent intent = a(context, message);
            if (intent == null) {
                HMSLog.d(StringResolver.resolve(""), StringResolver.resolve(""));
                z = true;
            }
            if (!com.huawei.hms.support.api.push.b.d.a.a(context, intent)) {
                HMSLog.i(StringResolver.resolve(""), StringResolver.resolve(""));
                z = true;
            }
        }
        return z;
    }

    /**
     * Messages whose j() matches the resolved value continue only if b.d.a.c accepts package o();
     * all others pass.
     */
    private boolean a(Context context) {
        if (StringResolver.resolve("").equals(this.b.j())) {
            return b(context);
        }
        return true;
    }
}
