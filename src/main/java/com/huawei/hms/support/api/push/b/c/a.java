package com.huawei.hms.support.api.push.b.c;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;

/** Icons of a pushed notification: the app's icon as the small icon; no large icon of its own. */
final class a {
    private a() {
    }

    static void a(Context context, Notification.Builder builder, com.huawei.hms.support.api.push.b.b.a message) {
        builder.setSmallIcon(context.getApplicationInfo().icon);
    }

    static Bitmap a(Context context, com.huawei.hms.support.api.push.b.b.a message) {
        return null;
    }
}
