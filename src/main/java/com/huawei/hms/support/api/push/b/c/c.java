/*
 * Posts a status-bar notification for a push message and, when the message carries a positive
 * delay, schedules a later broadcast about it through AlarmManager. The synchronized entry method
 * takes a notification id and three request codes from a shared static counter. It builds the
 * notification through the public builder method, registers a channel on API 26 and above, then
 * notifies. The builder fills the title, text and icon, adds two broadcast PendingIntents for
 * tapping and dismissing, then applies two extras steps in a fixed order.
 */
package com.huawei.hms.support.api.push.b.c;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.gardalix.StringResolver;
import com.huawei.hms.android.HwBuildEx;
import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.utils.ResourceLoaderUtil;

import java.util.Date;

public class c {
    /**
     * Static counter shared by every call of the entry method; zero means not yet seeded. Each
     * call advances it by three or four, and int addition wraps past Integer.MAX_VALUE rather than
     * failing.
     */
    private static int a_4;

    /**
     * Does nothing when context or message is null. It is synchronized on the class so two threads
     * cannot read the same counter value and hand out duplicate ids or request codes.
     */
    @TargetApi(26)
    public static synchronized void a(Context context, com.huawei.hms.support.api.push.b.b.a pushMessage, String serviceNotifyId) {
        if (context != null && pushMessage != null) {
            int requestCode;
            int requestCode2;
            int requestCodeSA;
            HMSLog.d(StringResolver.resolve(""), StringResolver.resolve("") + pushMessage.a());
            if (a_4 == 0) {
                // Seeds from the hash of the package name plus the current date text, so the
                // starting point varies with the app and the time of the first call.
                a_4 = (context.getPackageName() + new Date().toString()).hashCode();
            }
            // Notification id, then request codes for the content, delete and alarm intents
            int notifyId;
            // With no e() value, each notification gets a fresh id: if a_4 is 100, notifyId is 101
            // and the request codes are 102, 103 and 104, leaving a_4 at 104.
            if (TextUtils.isEmpty(pushMessage.e())) {
                notifyId = a_4 + 1;
                a_4 = notifyId;
                requestCode = a_4 + 1;
                a_4 = requestCode;
                requestCode2 = a_4 + 1;
                a_4 = requestCode2;
                requestCodeSA = a_4 + 1;
                a_4 = requestCodeSA;
            } else {
                // With e() set, the id is the hash of i() plus e(), so a later message with the
                // same pair replaces the shown notification instead of adding one. Only the three
                // request codes advance the counter, e.g. from 100 to 101, 102 and 103.
                notifyId = (pushMessage.i() + pushMessage.e()).hashCode();
                requestCode = a_4 + 1;
                a_4 = requestCode;
                requestCode2 = a_4 + 1;
                a_4 = requestCode2;
                requestCodeSA = a_4 + 1;
                a_4 = requestCodeSA;
            }
            HMSLog.d(StringResolver.resolve(""), StringResolver.resolve("") + notifyId + StringResolver.resolve("") + requestCode + StringResolver.resolve("") + requestCode2 + StringResolver.resolve("") + requestCodeSA);
            Notification notification = null;
            // When b.d.a.a() returns false no notification is built, and the null check below then
            // skips both notifying and the alarm.
            if (com.huawei.hms.support.api.push.b.d.a.a()) {
                notification = a(context, pushMessage, serviceNotifyId, notifyId, requestCode, requestCode2);
            }
            NotificationManager manager = (NotificationManager) context.getSystemService(StringResolver.resolve(""));
            if (!(manager == null || notification == null)) {
                // Channel creation runs on every call; re-creating an existing channel id does not
                // duplicate it. Importance 3 is NotificationManager.IMPORTANCE_DEFAULT.
                if (Build.VERSION.SDK_INT >= 26) {
                    String channelName = context.getString(ResourceLoaderUtil.getStringId(StringResolver.resolve("")));
                    NotificationChannel notificationChannel = new NotificationChannel(StringResolver.resolve(""), channelName, 3);
                    manager.createNotificationChannel(notificationChannel);
                }
                manager.notify(notifyId, notification);
                // f() is used as a delay in milliseconds, and zero or negative schedules nothing.
                // The alarm intent carries the same notifyId and serviceNotifyId as the
                // notification, and flag 32 lets it reach a stopped package.
                if (pushMessage.f() > 0) {
                    Intent sAIntent = new Intent(StringResolver.resolve(""));
                    sAIntent.putExtra(StringResolver.resolve(""), pushMessage.c()).putExtra(StringResolver.resolve(""), pushMessage.d()).putExtra(StringResolver.resolve(""), StringResolver.resolve("")).putExtra(StringResolver.resolve(""), serviceNotifyId).putExtra(StringResolver.resolve(""), notifyId).setPackage(context.getPackageName()).setFlags(32);
                    a(context, sAIntent, pushMessage.f(), requestCodeSA);
                    HMSLog.d(StringResolver.resolve(""), StringResolver.resolve("") + requestCodeSA + StringResolver.resolve("") + sAIntent.toURI());
                }
            }
            return;
        }
    }

    /**
     * Builds the delete intent fired when the notification is dismissed. Its own request code
     * keeps it apart from the content intent: PendingIntent matching ignores extras, so with
     * FLAG_UPDATE_CURRENT (134217728) a shared code and equal intent would let one overwrite the
     * other's extras.
     */
    private static PendingIntent b(Context context, com.huawei.hms.support.api.push.b.b.a pushMessage, String serviceNotifyId, int notifyId, int requestCode) {
        Intent intent = new Intent(StringResolver.resolve(""));
        intent.putExtra(StringResolver.resolve(""), pushMessage.c()).putExtra(StringResolver.resolve(""), pushMessage.d()).putExtra(StringResolver.resolve(""), StringResolver.resolve("")).putExtra(StringResolver.resolve(""), notifyId).setPackage(context.getPackageName()).putExtra(StringResolver.resolve(""), serviceNotifyId).setFlags(268435456);
        return PendingIntent.getBroadcast(context, requestCode, intent, 134217728);
    }

    /**
     * Acts only when HwBuildEx.VERSION.EMUI_SDK_INT is at least 11 and b.d.a.b(context) is true.
     * The label is stored only when the push id is non-empty and b.d.a.a returns non-null;
     * otherwise an empty bundle is set. Because setExtras replaces the builder's extras, this
     * bundle overrides any set by the earlier package-check step.
     */
    @SuppressLint({"NewApi"})
    private static void b(Context context, Notification.Builder builder, com.huawei.hms.support.api.push.b.b.a pushMessage) {
        int emuiSdkInt = HwBuildEx.VERSION.EMUI_SDK_INT;
        if (emuiSdkInt >= 11 && com.huawei.hms.support.api.push.b.d.a.b(context)) {
            Bundle extras = new Bundle();
            String pushId = pushMessage.i();
            HMSLog.i(StringResolver.resolve(""), StringResolver.resolve("") + pushId);
            if (!TextUtils.isEmpty(pushId)) {
                String appLabel = com.huawei.hms.support.api.push.b.d.a.a(context, pushId);
                HMSLog.i(StringResolver.resolve(""), StringResolver.resolve("") + appLabel);
                if (appLabel != null) {
                    extras.putCharSequence(StringResolver.resolve(""), appLabel);
                }
            }
            builder.setExtras(extras);
        }
    }

    /**
     * Builds the content intent broadcast when the notification is tapped, with the same message
     * fields and ids as the delete intent but under its own request code.
     */
    private static PendingIntent a(Context context, com.huawei.hms.support.api.push.b.b.a pushMessage, String serviceNotifyId, int notifyId, int requestCode) {
        Intent intent = new Intent(StringResolver.resolve(""));
        intent.putExtra(StringResolver.resolve(""), pushMessage.c()).putExtra(StringResolver.resolve(""), pushMessage.d()).putExtra(StringResolver.resolve(""), StringResolver.resolve("")).putExtra(StringResolver.resolve(""), serviceNotifyId).putExtra(StringResolver.resolve(""), notifyId).setPackage(context.getPackageName()).setFlags(268435456);
        return PendingIntent.getBroadcast(context, requestCode, intent, 134217728);
    }

    /**
     * Builds without posting; the ids passed in are written into both PendingIntents so the
     * receiving broadcast can tell which notification was acted on.
     */
    @TargetApi(26)
    public static Notification a(Context context, com.huawei.hms.support.api.push.b.b.a pushMessage, String serviceNotifyId, int notifyId, int notificationRequestCode, int notificationDeleteRequestCode) {
        Notification.Builder builder = new Notification.Builder(context);
        a.a(context, builder, pushMessage);
        int labelRes = context.getApplicationInfo().labelRes;
        builder.setTicker(pushMessage.k());
        builder.setWhen(System.currentTimeMillis());
        builder.setAutoCancel(true);
        // Flag 1 is Notification.DEFAULT_SOUND, so only the default sound is enabled.
        builder.setDefaults(1);
        // A null or empty m() falls back to the app's label resource, so a message without a title
        // shows the app name.
        if (pushMessage.m() == null || "".equals(pushMessage.m())) {
            builder.setContentTitle(context.getResources().getString(labelRes));
        } else {
            builder.setContentTitle(pushMessage.m());
        }
        builder.setContentText(pushMessage.k());
        builder.setContentIntent(a(context, pushMessage, serviceNotifyId, notifyId, notificationRequestCode));
        builder.setDeleteIntent(b(context, pushMessage, serviceNotifyId, notifyId, notificationDeleteRequestCode));
        Bitmap largeIcon = a.a(context, pushMessage);
        if (largeIcon != null) {
            builder.setLargeIcon(largeIcon);
        }
        // On API 26 and above the system drops a notification that has no channel id.
        if (Build.VERSION.SDK_INT >= 26) {
            builder.setChannelId(StringResolver.resolve(""));
        }
        // Order matters: the package-specific extras go on first and the label extras second,
        // since each step replaces the builder's extras.
        a(context, builder, pushMessage);
        b(context, builder, pushMessage);
        return builder.getNotification();
    }

    /**
     * Sets the push id as an extra only when the running package equals one resolved name and the
     * id is non-empty; otherwise the builder's extras are left untouched.
     */
    @SuppressLint({"NewApi"})
    private static void a(Context context, Notification.Builder builder, com.huawei.hms.support.api.push.b.b.a pushMessage) {
        if (StringResolver.resolve("").equals(context.getPackageName())) {
            Bundle extras = new Bundle();
            String pushId = pushMessage.i();
            if (!TextUtils.isEmpty(pushId)) {
                extras.putString(StringResolver.resolve(""), pushId);
                builder.setExtras(extras);
            }
        }
    }

    /**
     * Schedules a one-shot broadcast delayTimeStamp milliseconds from now with alarm type 0,
     * RTC_WAKEUP, which wakes the device. FLAG_UPDATE_CURRENT with the same request code replaces
     * an earlier pending alarm for an equal intent. Exceptions are logged and not rethrown, so a
     * scheduling failure does not reach the caller after the notification is posted.
     */
    public static void a(Context context, Intent intent, long delayTimeStamp, int requestCode) {
        try {
            HMSLog.d(StringResolver.resolve(""), StringResolver.resolve("") + intent.toURI() + StringResolver.resolve("") + delayTimeStamp + StringResolver.resolve("") + context);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(StringResolver.resolve(""));
            if (alarmManager != null) {
                PendingIntent sender = PendingIntent.getBroadcast(context, requestCode, intent, 134217728);
                alarmManager.set(0, System.currentTimeMillis() + delayTimeStamp, sender);
            }
        } catch (Exception e) {
            HMSLog.w(StringResolver.resolve(""), StringResolver.resolve("") + e.toString());
        }
    }
}
