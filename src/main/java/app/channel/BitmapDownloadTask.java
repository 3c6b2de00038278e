/*
 * Downloads up to two images for a push notification on a background thread, then hands them to
 * the notification display code along with the message id and a small-icon id read from local
 * config. The constructor captures the context, item, message id and an enable flag.
 * doInBackground runs the download. onPostExecute runs on the UI thread, records the message id
 * and shows the notification. smallIconId is written in the background step and read in
 * onPostExecute, which AsyncTask runs after it.
 */
package app.channel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.vivo.push.model.InsideNotificationItem;

import com.gardalix.StringResolver;

import app.push.cache.LocalConfigManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public final class BitmapDownloadTask extends AsyncTask<String, Integer, List<Bitmap>> {
    private Context context;
    private InsideNotificationItem item;
    private long msgId;
    private boolean enabled;
    private int smallIconId = 0;

    public BitmapDownloadTask(Context ctx, InsideNotificationItem value, long msgIdV, boolean enableFlag) {
        this.context = ctx;
        this.item = value;
        this.msgId = msgIdV;
        this.enabled = enableFlag;
    }

    private List<Bitmap> downloadBitmaps(String... urls) {
        // Read before the enabled check, so the icon id is set even when downloads are skipped.
        this.smallIconId = LocalConfigManager.getInstance(this.context).getConfigInt();
        // When disabled, null is returned, and onPostExecute still passes that null list to
        // NotificationHelper.show.
        if (!this.enabled) {
            Logger2.logDebug(StringResolver.resolve(""), StringResolver.resolve(""));
            return null;
        }
        List<Bitmap> bitmaps = new ArrayList<Bitmap>();
        // Only the first two URLs are read, so the caller must pass at least two entries.
        int count = 2;
        for (int i = 0; i < count; ++i) {
            String url = urls[i];
            Logger2.logDebug(StringResolver.resolve(""), StringResolver.resolve("") + url + StringResolver.resolve("") + i);
            Bitmap bitmap = null;
            if (!TextUtils.isEmpty(url)) {
                InputStream is = null;
                try {
                    URL urlObj = new URL(url);
                    HttpURLConnection conn = (HttpURLConnection) urlObj.openConnection();
                    // 30-second connect timeout; no read timeout is set here.
                    conn.setConnectTimeout(30000);
                    conn.setDoInput(true);
                    conn.setUseCaches(false);
                    conn.connect();
                    int code = conn.getResponseCode();
                    Logger2.logWarn(StringResolver.resolve(""), StringResolver.resolve("") + code);
                    // Any other status leaves bitmap null, and a stream BitmapFactory cannot
                    // decode also gives null.
                    if (code == 200) {
                        is = conn.getInputStream();
                        bitmap = BitmapFactory.decodeStream(is);
                    }
                } catch (MalformedURLException e) {
                    Logger2.logVerbose(StringResolver.resolve(""), StringResolver.resolve(""));
                } catch (IOException exc) {
                    Logger2.logVerbose(StringResolver.resolve(""), StringResolver.resolve(""));
                } finally {
                    try {
                        if (is != null) {
                            is.close();
                        }
                    } catch (Exception e) {
                    }
                }
                // A non-empty URL always adds a slot, even when the download failed, so positions
                // hold; e.g. urls {"", "b"} gives [null, b], while {"a", ""} gives just [a].
                bitmaps.add(bitmap);
            } else {
                // Only a missing first image keeps its slot in the result.
                if (i == 0) {
                    bitmaps.add(null);
                }
            }
        }
        return bitmaps;
    }

    @Override
    protected final List<Bitmap> doInBackground(String[] uris) {
        return downloadBitmaps(uris);
    }

    @Override
    protected final void onPostExecute(List<Bitmap> result) {
        super.onPostExecute(result);
        Logger2.logWarn(StringResolver.resolve(""), StringResolver.resolve(""));
        if (this.item != null) {
            // The message id is stored before the notification is shown; with a null item neither
            // happens.
            PushBaseHelper.getInstance().putLong(StringResolver.resolve(""), this.msgId);
            NotificationHelper.show(this.context, result, this.item, this.msgId, this.smallIconId);
        }
    }
}
