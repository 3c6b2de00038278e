/*
 * Posts push messages as system notifications in one of two forms and cancels them again. show
 * first calls ensureChannel, which lazily fills the shared static notificationManager and, on API
 * 26 and above, removes a stray channel and registers channelId. It then picks a display mode and
 * hands off to showStyledNotification (a Notification.Builder with an optional big picture) or
 * showCustomNotification (a RemoteViews layout). Both paths wrap a click intent in a service
 * PendingIntent and post under either the fixed notificationId or the message id, depending on
 * PushManager status. dismissById and cancel remove notifications through the same manager and use
 * the same status rule to pick the id.
 */
package app.channel;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.gardalix.StringResolver;
import com.vivo.push.model.InsideNotificationItem;

import app.push.message.PushManager;
import app.push.message.command.NotificationCommand;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NotificationHelper {
    private static final String logTag = StringResolver.resolve("");
    /**
     * Public so other code can post on the same channel. Both builders here use it as their
     * channel id, and ensureChannel registers it.
     */
    public static final String channelId = StringResolver.resolve("");
    // An existing channel carrying one of these names under the other id is deleted before ours is created.
    private final static String primaryChannelName = StringResolver.resolve("");
    private final static String fallbackChannelName = StringResolver.resolve("");
    /**
     * Shared by every method and set lazily in ensureChannel. The post and cancel paths skip their
     * work while it is null, so ensureChannel must run before them.
     */
    private static NotificationManager notificationManager;
    /**
     * Used when PushManager status is 0, so each post under that status replaces the previous
     * notification. Nothing in this class changes it.
     */
    private static int notificationId = 20000000;

    /**
     * Synchronized so concurrent callers do not race on the lazy assignment. Repeated calls are
     * expected: createNotificationChannel with an existing id updates that channel's name rather
     * than adding a second channel, so a language change renames the channel on the next call.
     */
    private static synchronized void ensureChannel(Context app) {
        if (notificationManager == null) {
            notificationManager =
                    (NotificationManager) app.getSystemService(StringResolver.resolve(""));
        }
        if (Build.VERSION.SDK_INT >= 26) {
            if (notificationManager != null) {
                String wrongId = StringResolver.resolve("");
                NotificationChannel wrongChannel = notificationManager.getNotificationChannel(wrongId);
                // Only a channel under the other id whose name equals one of ours is removed. A
                // channel there with any other name is left alone.
                if (wrongChannel != null) {
                    CharSequence name = wrongChannel.getName();
                    if (primaryChannelName.equals(name) || fallbackChannelName.equals(name)) {
                        //delete the wrong channel
                        notificationManager.deleteNotificationChannel(wrongId);
                    }
                }
                // The name is chosen from the current locale on every call.
                String name = isPrimaryLanguage(app) ? primaryChannelName : fallbackChannelName;
                NotificationChannel channel = new NotificationChannel(channelId, name,
                        NotificationManager.IMPORTANCE_HIGH);
                channel.setLightColor(Color.GREEN);
                channel.enableVibration(true);
                channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                notificationManager.createNotificationChannel(channel);
            }
        }
    }

    /**
     * Entry point. Both display paths treat bitmaps index 0 as the large image and index 1 as the
     * picture.
     */
    public static void show(Context app, List<Bitmap> bitmaps, InsideNotificationItem item, long msgId,
                            int vivoStyle) {
        DebugLog.logDebug(logTag, StringResolver.resolve(""));
        ensureChannel(app);
        // Mode 2 selects the builder-based notification and mode 1 the RemoteViews one. Any other
        // value posts nothing.
        int mode = ServiceLocator.getSettings(app).resolveDisplayMode(item);
        // A non-empty pure picture URL together with a non-null second bitmap forces mode 1. For
        // example, settings returning 2 with bitmaps [a, b] still ends in showCustomNotification.
        if (!TextUtils.isEmpty(item.getPurePicUrl())
                && (bitmaps != null && bitmaps.size() > 1) && bitmaps.get(1) != null) {
            mode = 1;
        }
        if (mode == 2) {
            showStyledNotification(app, bitmaps, item, msgId, vivoStyle);
        } else if (mode == 1) {
            showCustomNotification(app, bitmaps, item, msgId);
        }
    }

    /**
     * Checks only the language code of configuration.locale with endsWith and ignores the country.
     */
    private static boolean isPrimaryLanguage(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        String language = configuration.locale.getLanguage();
        return language.endsWith(StringResolver.resolve(""));
    }

    private static void showCustomNotification(Context app, List<Bitmap> bitmaps, InsideNotificationItem item, long msgId) {
        // Stays true unless a pure picture URL is present on API 16+, in which case no expanded
        // view is set.
        boolean b = true;
        Resources res = app.getResources();// 这里实现自定义视图的加载
        String PGN = app.getPackageName();
        String title = item.getTitle();
        // Zero or negative means no large icon is configured, and the app icon is then used in the
        // image view below.
        int largeIconRes = ServiceLocator.getSettings(app).getLargeIconRes();
        int defaultIcon = Integer.valueOf(app.getApplicationInfo().icon);
        Notification notification;
        // On API 26+ the notification must come from a Builder given channelId so it lands on that
        // channel. It is built empty and then filled through its public fields, like the pre-26
        // object. The large icon resource id travels in its extras.
        if (Build.VERSION.SDK_INT >= 26) {
            Notification.Builder builder = new Notification.Builder(app, channelId);
            if (largeIconRes > 0) {
                Bundle extras = new Bundle();
                extras.putInt(StringResolver.resolve(""), largeIconRes);
                builder.setExtras(extras);
            }
            notification = builder.build();
        } else {
            notification = new Notification();
        }
        notification.priority = Notification.PRIORITY_MAX;
        //set notification can be removed or not
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.tickerText = title;
        int smallIconRes = ServiceLocator.getSettings(app).getSmallIconRes();
        notification.icon = smallIconRes > 0 ? smallIconRes : defaultIcon;
        // The layout and text color come from the store. The view ids inside the layout are looked
        // up by name in the app package through getIdentifier, which returns 0 for names it cannot
        // find.
        RemoteViews view_custom = new RemoteViews(PGN,
                ServiceLocator.getStore(app).getLayoutRes());
        view_custom.setTextViewText(res.getIdentifier(StringResolver.resolve(""),
                StringResolver.resolve(""), PGN), title);
        view_custom.setTextColor(res.getIdentifier(StringResolver.resolve(""),
                StringResolver.resolve(""), PGN), ServiceLocator.getStore(app).getTextColor()); // add for text color

        view_custom.setTextViewText(res.getIdentifier(StringResolver.resolve(""),
                StringResolver.resolve(""), PGN), item.getContent());
        boolean show_time = item.isShowTime();
        // The time shown is the moment of formatting, not a message timestamp. The time view is
        // hidden otherwise.
        if (show_time) {
            SimpleDateFormat formatter = new SimpleDateFormat(StringResolver.resolve(""),
                    Locale.CHINA);
            String time = formatter.format(new Date());
            view_custom.setTextViewText(res.getIdentifier(StringResolver.resolve(""),
                    StringResolver.resolve(""), PGN), time);
            view_custom.setViewVisibility(res.getIdentifier(StringResolver.resolve(""),
                    StringResolver.resolve(""), PGN), View.VISIBLE);
        } else {
            view_custom.setViewVisibility(res.getIdentifier(StringResolver.resolve(""),
                    StringResolver.resolve(""), PGN), View.GONE);
        }
        int bigResId = ServiceLocator.getStore(app).getImageViewId();
        view_custom.setViewVisibility(bigResId, View.VISIBLE);
        // Index 0 fills the big image view. A missing or null first bitmap falls back to
        // largeIconRes, or to the app icon when largeIconRes is not positive.
        if (bitmaps != null && !bitmaps.isEmpty() && bitmaps.get(0) != null) {
            view_custom.setImageViewBitmap(bigResId, bitmaps.get(0));
        } else {
            view_custom.setImageViewResource(bigResId, largeIconRes <= 0 ? defaultIcon : largeIconRes);
        }
        Bitmap smallPic = null;
        if (bitmaps != null && bitmaps.size() > 1) {
            smallPic = bitmaps.get(1);
        }
        // With a pure picture URL, two views are hidden and a separate picture view shows the
        // second bitmap. Otherwise another view shows it. With no second bitmap, that view is
        // hidden.
        if (smallPic != null) {
            if (!TextUtils.isEmpty(item.getPurePicUrl())) {
                view_custom.setViewVisibility(res.getIdentifier(StringResolver.resolve(""),
                        StringResolver.resolve(""), PGN), View.GONE);
                view_custom.setViewVisibility(res.getIdentifier(StringResolver.resolve(""),
                        StringResolver.resolve(""), PGN), View.GONE);
                view_custom.setViewVisibility(res.getIdentifier(StringResolver.resolve(""),
                        StringResolver.resolve(""), PGN), View.VISIBLE);
                view_custom.setImageViewBitmap(res.getIdentifier(StringResolver.resolve(""),
                        StringResolver.resolve(""), PGN), smallPic);
            } else {
                view_custom.setViewVisibility(res.getIdentifier(StringResolver.resolve(""),
                        StringResolver.resolve(""), PGN), View.VISIBLE);
                view_custom.setImageViewBitmap(res.getIdentifier(StringResolver.resolve(""),
                        StringResolver.resolve(""), PGN), smallPic);
            }
        } else {
            view_custom.setViewVisibility(res.getIdentifier(StringResolver.resolve(""),
                    StringResolver.resolve(""), PGN), View.GONE);
        }

        notification.contentView = view_custom;
        // bigContentView exists from API 16 on. The same RemoteViews is reused as the expanded
        // layout only when there is no pure picture URL.
        if (Build.VERSION.SDK_INT >= 16) {
            if (!TextUtils.isEmpty(item.getPurePicUrl())) {
                b = false;
            }
            if (b) {
                notification.bigContentView = view_custom;
            }
        }

        AudioManager am = (AudioManager) app.getSystemService(StringResolver.resolve(""));
        int ringerMode = am.getRingerMode();
        int shouldVibrate = am.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER);
        DebugLog.logDebug(logTag,
                new StringBuilder(StringResolver.resolve("")).append(ringerMode)
                        .append(StringResolver.resolve("")).append(shouldVibrate).toString());
        // Sound depends on the ringer mode being normal, and vibration depends only on the ringer
        // vibrate setting. So type 4 in silent mode with vibration on still vibrates. Types other
        // than 2, 3 and 4 leave defaults untouched.
        switch (item.getNotifyType()) {
            case 4: //sound and vibrate
                if (ringerMode == AudioManager.RINGER_MODE_NORMAL) {
                    notification.defaults = Notification.DEFAULT_SOUND;
                }
                if (shouldVibrate == AudioManager.VIBRATE_SETTING_ON) {
                    // The |= keeps the sound flag from the step above when both apply.
                    notification.defaults |= Notification.DEFAULT_VIBRATE;
                    notification.vibrate = new long[]{};
                }
                break;
            case 3: //vibrate
                if (shouldVibrate == AudioManager.VIBRATE_SETTING_ON) {
                    notification.defaults = Notification.DEFAULT_VIBRATE;
                    notification.vibrate = new long[]{};
                }
                break;
            case 2: //sound
                if (ringerMode == AudioManager.RINGER_MODE_NORMAL) {
                    notification.defaults = Notification.DEFAULT_SOUND;
                }
                break;
        }
        // The click intent targets a service in this package by explicit class name.
        // NotificationCommand.process receives it before wrapping, so the PendingIntent captures
        // the intent as that call leaves it.
        Intent clickIntent = new Intent(StringResolver.resolve(""));
        clickIntent.setPackage(app.getPackageName());
        clickIntent.setClassName(app.getPackageName(),
                StringResolver.resolve(""));
        clickIntent.putExtra(StringResolver.resolve(""),
                StringResolver.resolve(""));
        new NotificationCommand(PGN, msgId, item)
                .process(clickIntent);
        // The request code comes from uptimeMillis truncated to int and usually differs between
        // posts, so earlier notifications keep their own PendingIntents. FLAG_CANCEL_CURRENT
        // replaces any existing one with the same code.
        PendingIntent pendingIntent = PendingIntent.getService(app, (int) SystemClock.uptimeMillis(), clickIntent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        notification.contentIntent = pendingIntent;
        if (notificationManager != null) {
            // Status 0 posts under the fixed id, replacing the previous notification. Status 1
            // posts under msgId cast to int, which keeps only its low 32 bits, so messages stack.
            // Any other status only logs and posts nothing.
            int status = PushManager.getInstance().getStatus();
            if (status == 0) {
                notificationManager.notify(notificationId, notification);
            } else if (status == 1) {
                notificationManager.notify((int) msgId, notification);
            } else {
                DebugLog.logVerbose(logTag,
                        new StringBuilder(StringResolver.resolve("")).append(status).toString());
            }
        }
    }

    /**
     * Relies on the system template to draw the title, text and large icon. vivoStyle 1 suppresses
     * the big picture even when a second bitmap is present.
     */
    private static void showStyledNotification(Context app, List<Bitmap> bitmaps, InsideNotificationItem item, long msgId,
                                               int vivoStyle) {
        String PGN = app.getPackageName();
        String title = item.getTitle();
        String text = item.getContent();
        int defaultIcon = Integer.valueOf(app.getApplicationInfo().icon);
        Notification notification;
        boolean show_time = item.isShowTime();
        AudioManager am = (AudioManager) app.getSystemService(StringResolver.resolve(""));
        int largeIconRes = ServiceLocator.getSettings(app).getLargeIconRes();
        Bitmap largeIcon =
                bitmaps != null && !bitmaps.isEmpty() ? bitmaps.get(0) : null;
        // When both a first bitmap and a configured resource exist, the resource is decoded only
        // to read its size and is then recycled. The first bitmap is passed to BitmapUtils.resize
        // with those dimensions, for example 96 and 96 for a 96x96 resource.
        if (largeIcon != null && largeIconRes > 0) {
            Resources resources = app.getResources();
            Bitmap bitmap = BitmapFactory.decodeResource(resources, largeIconRes);
            if (bitmap != null) {
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                bitmap.recycle();
                largeIcon = BitmapUtils.resize(largeIcon, width, height);
            }
        }
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            builder = new Notification.Builder(app, channelId);
            if (largeIconRes > 0) {
                Bundle extras = new Bundle();
                extras.putInt(StringResolver.resolve(""), largeIconRes);
                builder.setExtras(extras);
            }
            if (largeIcon != null) {
                builder.setLargeIcon(largeIcon);
            }
        } else {
            builder = new Notification.Builder(app);
            if (largeIcon != null) {
                builder.setLargeIcon(largeIcon);
            } else if (Build.VERSION.SDK_INT <= 22) { //5.1
                Resources resources = app.getResources();
                Bitmap bmp = BitmapFactory.decodeResource(resources, defaultIcon);
                builder.setLargeIcon(bmp);
            }
        }
        int smallIconRes = ServiceLocator.getSettings(app).getSmallIconRes();
        builder.setSmallIcon(smallIconRes > 0 ? smallIconRes : defaultIcon);
        builder.setContentTitle(title);
        builder.setPriority(Notification.PRIORITY_MAX);
        builder.setContentText(text);
        // When the time is hidden, when is set to 0 and setShowWhen(false) keeps it off the
        // notification.
        builder.setWhen(show_time ? System.currentTimeMillis() : 0L);
        builder.setShowWhen(show_time);
        builder.setTicker(title);
        //send by sound and vibrate, or any of them
        int type = am.getRingerMode();
        switch (item.getNotifyType()) {
            case 4:
                //send message by sound and vibrate
                if (type == 2) {
                    builder.setDefaults(
                            Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
                    builder.setVibrate(new long[]{});
                } else if (type == 1) {
                    builder.setDefaults(Notification.DEFAULT_VIBRATE);
                    builder.setVibrate(new long[]{});
                }
                break;
            case 3:
                //send message by vibrate
                if (type == 2) {
                    builder.setDefaults(Notification.DEFAULT_VIBRATE);
                    builder.setVibrate(new long[]{});
                }
                break;
            case 2:
                //send message by sound
                if (type == 2) {
                    builder.setDefaults(Notification.DEFAULT_SOUND);
                }
                break;
        }
        Bitmap picBitmap = null;
        if (bitmaps != null && bitmaps.size() > 1) {
            picBitmap = bitmaps.get(1);
        }
        // A big picture needs a non-null second bitmap and a vivoStyle other than 1.
        if (vivoStyle == 1 || picBitmap == null) {
            //only message without any picture
        } else {
            Notification.BigPictureStyle bigPictureStyle = new Notification.BigPictureStyle();
            bigPictureStyle.setBigContentTitle(title);
            bigPictureStyle.setSummaryText(text);
            bigPictureStyle.bigPicture(picBitmap);
            builder.setStyle(bigPictureStyle);
        }
        builder.setAutoCancel(true);
        Intent notifyIntent = new Intent(StringResolver.resolve(""));
        notifyIntent.setPackage(app.getPackageName());
        notifyIntent.setClassName(app.getPackageName(),
                StringResolver.resolve(""));
        notifyIntent.putExtra(StringResolver.resolve(""),
                StringResolver.resolve(""));
        new NotificationCommand(PGN, msgId, item).process(notifyIntent);
        PendingIntent pendingIntent = PendingIntent.getService(app, (int) SystemClock.uptimeMillis(),
                notifyIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        builder.setContentIntent(pendingIntent);
        notification = builder.build();

        // Uses the same id rule as the custom path: the fixed notificationId for status 0, msgId
        // for status 1, and logging only otherwise.
        int status = PushManager.getInstance().getStatus();
        if (notificationManager != null) {
            if (status == 0) {
                notificationManager.notify(notificationId, notification);
            } else if (status == 1) {
                notificationManager.notify((int) msgId, notification);
            } else {
                DebugLog.logVerbose(logTag,
                        new StringBuilder(StringResolver.resolve("")).append(status).toString());
            }
        }
    }

    /**
     * Calls ensureChannel so the manager exists even when nothing was posted in this process.
     * Returns false only when the manager cannot be obtained.
     */
    private static boolean cancelNotification(Context app, int id) {
        ensureChannel(app);
        if (notificationManager != null) {
            notificationManager.cancel(id);
            return true;
        }
        return false;
    }

    /**
     * Under status 0 every post shares notificationId, so the requested id is compared with the
     * stored long and, on a match, the fixed id is cancelled. For example, stored 42 and id 42
     * cancels 20000000. Under status 1 the id is cancelled directly. Returns false on a mismatch,
     * an unknown status or a missing manager.
     */
    public static boolean dismissById(Context app, int id) {
        int status = PushManager.getInstance().getStatus();
        if (status == 0) {
            //这里应该是存最后一条消息的ID.
            long lastId = PushBaseHelper.getInstance().getLong(StringResolver.resolve(""), -1L);
            // The int id widens to long for this comparison, and the default of -1 cannot match a
            // non-negative id.
            if (lastId == id) {
                DebugLog.logDebug(logTag,
                        new StringBuilder(StringResolver.resolve("")).append(id)
                                .toString());
                DebugLog.attachLogFile(app, StringResolver.resolve("")
                        + id);
                return cancelNotification(app, notificationId);
            } else {
                DebugLog.logDebug(logTag,
                        new StringBuilder(StringResolver.resolve("")).append(lastId)
                                .append(StringResolver.resolve("")).append(id).toString());
                DebugLog.attachLogFile(app,
                        new StringBuilder(StringResolver.resolve(""))
                                .append(lastId).append(StringResolver.resolve("")).append(id)
                                .append(StringResolver.resolve("")).toString());
            }
        } else if (status == 1) {
            return cancelNotification(app, id);
        } else {
            DebugLog.logVerbose(logTag,
                    new StringBuilder(StringResolver.resolve("")).append(status).toString());
        }
        return false;
    }

    /**
     * Removes only the fixed-id notification, so posts made under message ids with status 1
     * remain.
     */
    public static void cancel(Context app) {
        cancelNotification(app, notificationId);
    }
}
