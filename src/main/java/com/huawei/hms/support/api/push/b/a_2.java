/*
 * Receives push intents and routes them. Method a ignores null input and any action outside three
 * accepted ones, reads two byte-array extras, and stops if either is empty. The message built from
 * those bytes must pass its b() check. Without a tag, the message must pass a check on j(); it is
 * then handled at once on a d thread, or rescheduled after a delay derived from h(). With a tag,
 * the delay helper either takes the intent back or receives the priority value, and a matching
 * type also runs the b.a.a handler. Any exception is caught and logged at debug level.
 */
package com.huawei.hms.support.api.push.b;

import android.content.Context;
import android.content.Intent;

import com.gardalix.StringResolver;
import com.huawei.hms.support.api.push.b.b.a;
import com.huawei.hms.support.api.push.b.c.d;
import com.huawei.hms.support.log.HMSLog;

public class a_2 {
    public void a(final Context context, final Intent intent) {
        try {
            if (context == null || intent == null) {
                HMSLog.d(StringResolver.resolve(""), StringResolver.resolve(""));
                return;
            }
            String action = intent.getAction();
            if (StringResolver.resolve("").equals(action) ||
                    StringResolver.resolve("").equals(action) ||
                    StringResolver.resolve("").equals(action)) {
                byte[] msgData = intent.getByteArrayExtra(StringResolver.resolve(""));
                byte[] permissionSetStr = intent.getByteArrayExtra(
                        StringResolver.resolve(""));
                // A missing extra comes back as null, so reading length throws, and the
                // RuntimeException handler below logs it.
                if (msgData.length == 0 || permissionSetStr.length == 0) {
                    HMSLog.i(StringResolver.resolve(""), StringResolver.resolve(""));
                    return;
                }
                String tag = intent.getStringExtra(StringResolver.resolve(""));
                // Defaults to 0 when the extra is absent.
                int targetModulePriv = intent.getIntExtra(StringResolver.resolve(""), 0);
                HMSLog.i(StringResolver.resolve(""), StringResolver.resolve("") + targetModulePriv);
                a(context, intent, msgData, permissionSetStr, tag, targetModulePriv);
            }
        } catch (RuntimeException e) {
            HMSLog.d(StringResolver.resolve(""), StringResolver.resolve(""));
        } catch (Exception e) {
            HMSLog.d(StringResolver.resolve(""), StringResolver.resolve(""));
        }
    }

    private void a(Context context, Intent intent, byte[] msgData, byte[] permissionSetStr, String tag,
                   int targetModulePriv) {
        final a message = new a(msgData, permissionSetStr);
        // Messages that fail b() are dropped before any routing.
        if (!message.b()) {
            HMSLog.d(StringResolver.resolve(""), StringResolver.resolve(""));
            return;
        }
        HMSLog.i(StringResolver.resolve(""), StringResolver.resolve("") + message.a() +
                StringResolver.resolve("") + message.j() + StringResolver.resolve("") + tag);
        // Whether a tag is present selects the path: no tag means handle now or later, and a tag
        // means deferred-delivery handling.
        if (null == tag) {
            a(context, intent, message);
        } else {
            a(context, intent, tag, message, targetModulePriv);
        }
    }

    private void a(Context context, Intent intent, a message) {
        HMSLog.i(StringResolver.resolve(""), StringResolver.resolve("") + message.j());
        // Stops silently when the check on j() rejects the message.
        if (!com.huawei.hms.support.api.push.b.a.a.a(message.j())) {
            return;
        }
        long delay = com.huawei.hms.support.api.push.b.d.a.a(message.h());
        // A delay of 0 means the message is handled immediately; any other value reschedules the
        // same intent.
        if (delay == 0) {
            String clientPkg = intent.getStringExtra(StringResolver.resolve(""));
            new d(context, message, clientPkg).start();
        } else {
            HMSLog.d(StringResolver.resolve(""), StringResolver.resolve(""));
            // Pointing the intent at this app's own package makes the rescheduled delivery come
            // back here.
            intent.setPackage(context.getPackageName());
            com.huawei.hms.support.api.push.b.d.a.a(context, intent, delay);
        }
    }

    private void a(Context context, Intent intent, String type, a message, int targetModulePriv) {
        HMSLog.d(StringResolver.resolve(""), StringResolver.resolve(""));
        // Types that do not match go to b, which receives the intent; the matching type instead
        // passes targetModulePriv to a.
        if (!StringResolver.resolve("").equals(type)) {
            com.huawei.hms.support.api.push.b.d.a.b(context, intent);
        } else {
            com.huawei.hms.support.api.push.b.d.a.a(context, targetModulePriv);
        }
        // This second comparison is separate, so the matching type also has the message run
        // through the b.a.a handler.
        if (StringResolver.resolve("").equals(type)) {
            new com.huawei.hms.support.api.push.b.a.a(context, message)
                    .a();
        }
    }
}
