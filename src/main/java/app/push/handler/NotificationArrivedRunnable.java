/*
 * Handles an arrived notification by first offering the converted message to the owning task's
 * listener, and fetches bitmaps only if the listener declines. The large picture URL is the pure
 * picture URL, falling back to the cover URL. When the item forbids big pictures on mobile data
 * and the active connection is mobile, both picture URLs are cleared, so only the icon is fetched.
 */
package app.push.handler;

import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.gardalix.StringResolver;
import com.vivo.push.model.InsideNotificationItem;

import app.channel.BitmapDownloadTask;
import app.channel.Logger2;
import app.channel.NotificationItemConverter;
import app.push.message.command.NotificationItemCommand;

import java.util.List;

final class NotificationArrivedRunnable implements Runnable {
    final PushNotifyTask owner;
    final InsideNotificationItem item;
    final NotificationItemCommand command;

    NotificationArrivedRunnable(PushNotifyTask task, InsideNotificationItem insideNotification, NotificationItemCommand command) {
        this.owner = task;
        this.item = insideNotification;
        this.command = command;
    }

    @Override
    public final void run() {
        // The listener handled the notification itself
        if (this.owner.listener.onNotificationMessageArrived(this.owner.context, NotificationItemConverter.toUpsMessage(this.item))) {
            Logger2.logDebug(StringResolver.resolve(""), StringResolver.resolve(""));
            return;
        }
        // The download task is built before the URL checks but runs only at the end, after the
        // item's picture URLs may have been cleared; it also gets the listener's network
        // permission.
        AsyncTask<String, Integer, List<Bitmap>> task = new BitmapDownloadTask(
                this.owner.context,
                item,
                this.command.getMsgId(),
                this.owner.listener.isAllowNet(this.owner.context));
        boolean allow = this.item.isShowBigPicOnMobileNet();
        String bigPictUrl = this.item.getPurePicUrl();
        if (TextUtils.isEmpty(bigPictUrl)) {
            bigPictUrl = this.item.getCoverUrl();
        }

        if (!TextUtils.isEmpty(bigPictUrl)) {
            Logger2.logWarn(StringResolver.resolve(""), new StringBuilder(StringResolver.resolve(""))
                    .append(allow).toString());
            if (allow) {
                Logger2.attachLogFile(this.owner.context, StringResolver.resolve(""));
            } else {
                Logger2.attachLogFile(this.owner.context, StringResolver.resolve(""));
                ConnectivityManager connectivityManager = (ConnectivityManager) this.owner.context.getSystemService(StringResolver.resolve(""));
                NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
                // 0: not connected, 1: mobile, 2: wifi, 3: other
                int networkType = 0;
                if (netInfo != null && netInfo.getState() == NetworkInfo.State.CONNECTED) {
                    int type = netInfo.getType();
                    // Example: a connected TYPE_WIFI network gives 2 and TYPE_MOBILE gives 1,
                    // while any other connected type gives 3; a null or not-connected info stays
                    // 0.
                    networkType = type == ConnectivityManager.TYPE_WIFI ? 2 : (type == ConnectivityManager.TYPE_MOBILE ? 1 : 3);
                }
                // No big picture on mobile data
                if (networkType == 1) {
                    bigPictUrl = null;
                    item.clearCoverUrl();
                    item.clearPurePicUrl();
                }
            }
        }
        // The second slot may be null, either because no picture URL existed or because mobile
        // data suppressed it.
        task.execute(new String[]{this.item.getIconUrl(), bigPictUrl});
    }
}
