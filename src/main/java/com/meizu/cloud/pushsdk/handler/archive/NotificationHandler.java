/*
 * Turns a push intent into a MessageV3, decides whether and when it should be shown, builds a
 * notification style for it and reports received and clicked events. processIntent parses the
 * intent, and getDisplayState places the message relative to its display time window.
 * scheduleDisplay arms an alarm that hands the message to NotificationService at the window start,
 * and createNotificationStyle picks a style from the message's base and inner style codes. Each
 * Object-typed override casts to MessageV3 and delegates to a typed overload, so every object
 * passed in must be the MessageV3 produced by processIntent.
 */
package com.meizu.cloud.pushsdk.handler.archive;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.gardalix.StringResolver;
import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.NotificationService;
import com.meizu.cloud.pushsdk.handler.BaseHandler;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.notification.AndroidPicStyle;
import com.meizu.cloud.pushsdk.notification.AndroidStandardStyle;
import com.meizu.cloud.pushsdk.notification.AndroidTextStyle;
import com.meizu.cloud.pushsdk.notification.BaseNotificationStyle;
import com.meizu.cloud.pushsdk.notification.BitmapUtils;
import com.meizu.cloud.pushsdk.notification.NotificationListener;
import com.meizu.cloud.pushsdk.notification.PurePictureStyle;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.notification.VideoStyle;
import com.meizu.cloud.pushsdk.notification.flyme.FlymePicStyle;
import com.meizu.cloud.pushsdk.notification.flyme.FlymeStandardStyle;
import com.meizu.cloud.pushsdk.notification.flyme.FlymeTextStyle;
import com.meizu.cloud.pushsdk.notification.model.styleenum.BaseStyleModel;
import com.meizu.cloud.pushsdk.notification.model.styleenum.InnerStyleLayout;
import com.meizu.cloud.pushsdk.util.LogSender;
import com.meizu.cloud.pushsdk.util.MinSdkChecker;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class NotificationHandler extends AbstractMessageHandler {

    public NotificationHandler(Context context, BaseHandler next) {
        super(context, next);
    }

    @Override
    public int getMessageType() {
        return 4;
    }

    @Override
    protected int getDisplayState(Object object) {
        return computeDisplayState((MessageV3) object);
    }

    /**
     * Sends a received event built from the message's upload package name, device id, task id,
     * sequence id and push timestamp.
     */
    protected void reportReceived(MessageV3 message) {
        LogSender.sendReceived(getContext(), message.getUploadDataPackageName(), message.getDeviceId(), message.getTaskId(), message.getSeqId(), message.getPushTimestamp());
    }

    /**
     * Builds a service intent that carries the whole message, wraps it in a PendingIntent and arms
     * a wakeup alarm for the start of the message's display window.
     */
    protected void scheduleDisplay(MessageV3 message) {
        AlarmManager alarmManager = (AlarmManager) getContext().getSystemService(StringResolver.resolve(""));
        Intent intent = new Intent(getContext(), NotificationService.class);
        intent.setPackage(message.getPackageName());
        intent.addCategory(message.getPackageName());
        // The current millisecond time is appended to the intent data, and Intent.filterEquals
        // compares data. Each scheduled intent is therefore distinct, so a new PendingIntent with
        // request code 0 does not match an earlier one.
        intent.setData(Uri.parse(StringResolver.resolve("") + System.currentTimeMillis()));
        intent.putExtra(StringResolver.resolve(""), StringResolver.resolve(""));
        intent.setAction(StringResolver.resolve(""));
        intent.putExtra(StringResolver.resolve(""), message);
        intent.putExtra(StringResolver.resolve(""), StringResolver.resolve(""));
        // When the SDK check passes, FLAG_IMMUTABLE is used instead of FLAG_ONE_SHOT rather than
        // combined with it.
        int flags = PendingIntent.FLAG_ONE_SHOT;
        if(MinSdkChecker.isSupportSetDrawableSmallIcon())
            flags = PendingIntent.FLAG_IMMUTABLE;
        PendingIntent pending = PendingIntent.getService(getContext(), 0, intent, flags);
        String startShowTime = message.getmTimeDisplaySetting().getStartShowTime();
        // startShowTime holds epoch milliseconds as a string; the formatted date is used only in
        // the log line below.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(StringResolver.resolve(""));
        String startShowDate = null;
        if (!TextUtils.isEmpty(startShowTime))
            startShowDate = simpleDateFormat.format(new Date(Long.valueOf(startShowTime)));

        // The delay is the start time minus the wall clock, and it is added to elapsedRealtime
        // because the alarm uses the ELAPSED_REALTIME_WAKEUP clock. For example, a start 60000 ms
        // from now fires at elapsedRealtime() + 60000. A start already in the past gives a
        // negative delay and an alarm time that has already passed.
        long schedule = Long.valueOf(startShowTime) - System.currentTimeMillis();
        DebugLogger.i(StringResolver.resolve(""),
                StringResolver.resolve("") + (schedule / 1000) + StringResolver.resolve("") + startShowDate);
        // From KITKAT on, plain set may be deferred and batched by the system, so setExact keeps
        // the delivery at the window start; older versions deliver set alarms at the given time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            DebugLogger.i(StringResolver.resolve(""), StringResolver.resolve(""));
            alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + schedule, pending);
        } else {
            alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + schedule, pending);
        }

    }
    @Override
    protected void scheduleDisplay(Object object){
        scheduleDisplay((MessageV3)object);
    }

    @Override
    public boolean canHandle(Intent intent) {
        DebugLogger.i(StringResolver.resolve(""),
                StringResolver.resolve(""));
        // Intents whose task id fails isValidState(0, ...) are rejected before the action is
        // examined.
        if(!isValidState(0, getTaskId(intent)))
            return false;
        // The intent is accepted when both the action and the intent type match the resolved
        // values. It is also accepted when the intent has no type but carries a non-empty extra
        // that isValidExtra accepts.
        if (StringResolver.resolve("").equals(intent.getAction())
                && StringResolver.resolve("").equals(getIntentType(intent))) {
            return true;
        } else if (TextUtils.isEmpty(getIntentType(intent))) {
            String extra = intent.getStringExtra(StringResolver.resolve(""));
            if (!TextUtils.isEmpty(extra) && isValidExtra(extra)) {
                DebugLogger.e(StringResolver.resolve(""),
                        StringResolver.resolve(""));
                return true;
            }
        }
        return false;
    }

    /**
     * True when the message names no target package; otherwise true only if that package is
     * installed on the device.
     */
    protected boolean isPackageAvailable(MessageV3 message) {
        String targetPackage = message.getUriPackageName();
        if (!TextUtils.isEmpty(targetPackage)) {
            return MzSystemUtils.isPackageInstalled(getContext(), targetPackage);
        }
        return true;
    }
    @Override
    protected boolean isPackageAvailable(Object object) {
        return isPackageAvailable((MessageV3)object);
    }

    // 0: no display window, 1: window already ended, 2: inside the window, 3: window not started yet
    protected int computeDisplayState(MessageV3 message) {
        // A message with no display setting, or with time display off, stays at 0. Times are epoch
        // milliseconds parsed with Long.valueOf, and states 1, 2 and 3 report status codes 2200,
        // 2201 and 2202. The end time is checked first, so a clock past both bounds yields 1. For
        // example, start=1000, end=2000 and now=1500 gives 2.
        int state = 0;
        if (message.getmTimeDisplaySetting() != null && message.getmTimeDisplaySetting().isTimeDisplay()) {
            if (System.currentTimeMillis() > Long.valueOf(message.getmTimeDisplaySetting().getEndShowTime())) {
                state = 1;
                LogSender.sendStatus(getContext(), StringResolver.resolve(""), 2200, message.getTaskId(), message.getDeviceId());
            } else if (System.currentTimeMillis() > Long.valueOf(message.getmTimeDisplaySetting().getStartShowTime())) {
                state = 2;
                LogSender.sendStatus(getContext(), StringResolver.resolve(""), 2201, message.getTaskId(), message.getDeviceId());
            } else {
                state = 3;
                LogSender.sendStatus(getContext(), StringResolver.resolve(""), 2202, message.getTaskId(), message.getDeviceId());
            }
        }
        return state;
    }

    protected MessageV3 parseMessage(Intent intent) {
        // The extra key holding the message body depends on whether the intent type matches the
        // resolved type.
        String message = intent.getStringExtra(StringResolver.resolve(StringResolver.resolve("").equals(getIntentType(intent)) ?
                "" : ""));
        // The body is parsed together with the app's own package name and the task id, device id,
        // sequence id, push timestamp and uri package name read from the intent.
        return MessageV3.parse(getContext().getPackageName(), getTaskId(intent), getDeviceId(intent), getSeqId(intent),
                getPushTimestamp(intent), getUriPackageName(intent), message);
    }

    /**
     * The handler's listener configures the builder before a style is chosen, and every style
     * instance shares that one builder. The base style code selects a family. Within the two
     * expandable families, the inner style code picks standard, text, picture or video.
     */
    protected NotificationListener createNotificationStyle(MessageV3 message) {
        BaseNotificationStyle baseNotificationStyle = null;
        PushNotificationBuilder builder = new PushNotificationBuilder();
        // getNotificationListener is dereferenced without a check, so it must be non-null whenever
        // a style is built.
        getNotificationListener().configure(builder);
        if (message.getmNotificationStyle() != null) {
            //flyme style
            int b = message.getmNotificationStyle().getBaseStyle();
            if (BaseStyleModel.FLYME.getCode() == b) {
                int type = message.getmNotificationStyle().getInnerStyle();
                if (InnerStyleLayout.EXPANDABLE_STANDARD.getCode() == type) {
                    DebugLogger.i(StringResolver.resolve(""),
                            StringResolver.resolve(""));
                    baseNotificationStyle = new FlymeStandardStyle(getContext(), builder);
                } else if (InnerStyleLayout.EXPANDABLE_TEXT.getCode() == type) {
                    DebugLogger.i(StringResolver.resolve(""),
                            StringResolver.resolve(""));
                    baseNotificationStyle = new FlymeTextStyle(getContext(), builder);
                } else if (InnerStyleLayout.EXPANDABLE_PIC.getCode() == type) {
                    DebugLogger.i(StringResolver.resolve(""),
                            StringResolver.resolve(""));
                    baseNotificationStyle = new FlymePicStyle(getContext(), builder);
                } else if (InnerStyleLayout.EXPANDABLE_VIDEO.getCode() == type) {
                    DebugLogger.i(StringResolver.resolve(""),
                            StringResolver.resolve(""));
                    baseNotificationStyle = new VideoStyle(getContext(), builder);
                }
            } else if (BaseStyleModel.PURE_PICTURE.getCode() == b) {
                baseNotificationStyle = new PurePictureStyle(getContext(), builder);
                DebugLogger.i(StringResolver.resolve(""),
                        StringResolver.resolve(""));
            } else if (BaseStyleModel.ANDROID.getCode() == b) {
                int type = message.getmNotificationStyle().getInnerStyle();
                if (InnerStyleLayout.EXPANDABLE_STANDARD.getCode() == type) {
                    DebugLogger.i(StringResolver.resolve(""),
                            StringResolver.resolve(""));
                    baseNotificationStyle = new AndroidStandardStyle(getContext(), builder);
                } else if (InnerStyleLayout.EXPANDABLE_TEXT.getCode() == type) {
                    DebugLogger.i(StringResolver.resolve(""),
                            StringResolver.resolve(""));
                    baseNotificationStyle = new AndroidTextStyle(getContext(), builder);
                } else if (InnerStyleLayout.EXPANDABLE_PIC.getCode() == type) {
                    DebugLogger.i(StringResolver.resolve(""),
                            StringResolver.resolve(""));
                    baseNotificationStyle = new AndroidPicStyle(getContext(), builder);
                } else if (InnerStyleLayout.EXPANDABLE_VIDEO.getCode() == type) {
                    DebugLogger.i(StringResolver.resolve(""),
                            StringResolver.resolve(""));
                    baseNotificationStyle = new VideoStyle(getContext(), builder);
                }
            }
        }
        // Any unmatched base or inner code, or a message without a style, falls back to
        // BitmapUtils, so this method never returns null.
        if (baseNotificationStyle == null) {
            DebugLogger.e(StringResolver.resolve(""),
                    StringResolver.resolve(""));
            baseNotificationStyle = new BitmapUtils(getContext(), builder);
        }
        return baseNotificationStyle;
    }

    protected void reportClicked(MessageV3 message) {
        LogSender.sendClicked(getContext(), message.getUploadDataPackageName(), message.getDeviceId() , message.getTaskId(), message.getSeqId(), message.getPushTimestamp());
    }

    @Override
    protected void reportClicked(Object object){
        reportClicked((MessageV3)object);
    }

    @Override
    protected NotificationListener createNotificationStyle(Object object){
        return createNotificationStyle((MessageV3)object);
    }

    /**
     * A null style does nothing. Otherwise the style receives the message, and a clicked event is
     * reported right after it.
     */
    protected void showNotification(MessageV3 message, NotificationListener style) {
        if(style != null) {
            style.onNotificationResult(message);
            reportClicked(message);
        }
    }

    @Override
    protected void showNotification(Object object, NotificationListener notificationListener){
        showNotification((MessageV3)object, notificationListener);
    }

    /**
     * The MessageV3 returned here is the object that the Object-typed overloads later cast back.
     */
    @Override
    protected Object processIntent(Intent intent) {
        return parseMessage(intent);
    }

    @Override
    protected void reportReceived(Object object){
        reportReceived((MessageV3)object);
    }

}
