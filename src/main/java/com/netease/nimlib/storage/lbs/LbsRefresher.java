/*
 * Keeps the current LBS address set in memory and refreshes it by querying LBS servers over HTTP.
 * getServerAddresses, forceRefresh and refreshIfStale decide when a refresh is due.
 * scheduleRefresh either runs doRefresh inline or posts it once to the default handler. tryRefresh
 * walks candidate URLs through fetchFromAddress, which on a 200 reply saves the body with LbsPrefs
 * and rebuilds the address set via loadAddresses. needsRefresh, lastRefreshTime and refreshPosted
 * are shared between the synchronized entry points and the posted run.
 */
package com.netease.nimlib.storage.lbs;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.gardalix.StringResolver;
import com.netease.nimlib.NimContext;
import com.netease.nimlib.config.ServerAddressHelper;
import com.netease.nimlib.log.core.impl.Logger2;
import com.netease.nimlib.thumbnail.HttpUtils2;
import com.netease.nimlib.storage.LbsConfig;
import com.netease.nimlib.transfer.url.LbsConstants;
import com.netease.nimlib.transfer.model.HttpResponse2;
import com.netease.nimlib.thread.HandlerManager;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class LbsRefresher {

    private static LbsRefresher instance = new LbsRefresher();

    /**
     * loadAddresses always replaces this object as a whole and never modifies it in place.
     */
    private LbsAddresses addresses;

    private Handler handler;

    /**
     * True while a posted refresh is queued, so further non-immediate requests do not post another
     * one.
     */
    private AtomicBoolean refreshPosted = new AtomicBoolean(false);

    /**
     * Starts true, so the first refresh check triggers a fetch whatever lastRefreshTime holds;
     * only a successful fetch sets it to false.
     */
    private boolean needsRefresh = true;

    private long lastRefreshTime;

    private long lastStaleRefreshTime;

    public static LbsRefresher getInstance() {
        return instance;
    }

    private LbsRefresher() {
        this.handler = HandlerManager.getInstance().getDefaultHandler();
        // The constructor loads addresses from preferences, so addresses is non-null before any
        // other method runs.
        loadAddresses(true);
    }

    synchronized String[] getServerAddresses() {
        String[] current = this.addresses.getAddresses();
        boolean empty = true;
        if (current != null && current.length != 0) {
            empty = false;
        }
        if (this.addresses.getSourceType() == 0) {
            // This happens only for source type 0. An empty set is refreshed inline on the calling
            // thread while this lock is held; otherwise a refresh is at most posted.
            scheduleRefresh(empty);
        }
        // An immediate refresh replaces the address set, so read it again.
        if (empty) {
            current = this.addresses.getAddresses();
        }
        return current;
    }

    public synchronized void forceRefresh() {
        Context context = NimContext.getContext();
        Logger2.info(StringResolver.resolve(""), StringResolver.resolve(""));
        this.needsRefresh = true;
        LbsPrefs.clear(context);
        // The refresh is posted rather than run inline, so the timestamp below is recorded before
        // the new fetch runs.
        scheduleRefresh(false);
        LbsPrefs.recordTimestamp(context);
    }

    // Allowed at most once every five minutes.
    public synchronized void refreshIfStale() {
        if (System.currentTimeMillis() - this.lastStaleRefreshTime >= 300000) {
            this.needsRefresh = true;
            Logger2.info(StringResolver.resolve(""), StringResolver.resolve(""));
            scheduleRefresh(false);
            this.lastStaleRefreshTime = System.currentTimeMillis();
        }
    }

    private void loadAddresses(boolean initial) {
        String[] loadAddresses = LbsPrefs.loadAddresses(NimContext.getContext(), LbsConstants.useSecondaryList);
        String nosUploadDefaultLink = ServerAddressHelper.getNosUploadDefaultLink();
        String[] strArr = !TextUtils.isEmpty(nosUploadDefaultLink) ? new String[]{nosUploadDefaultLink} : null;
        this.addresses = new LbsAddresses(loadAddresses, strArr);
        StringBuilder sb = new StringBuilder();
        sb.append(StringResolver.resolve(initial ? "" : ""));
        sb.append(StringResolver.resolve(""));
        sb.append(this.addresses.getSourceType());
        sb.append(StringResolver.resolve(""));
        sb.append(this.addresses.getStatus());
        Logger2.info(StringResolver.resolve(""), sb.toString());
    }

    private void doRefresh(boolean immediate) {
        Logger2.info(StringResolver.resolve(""), StringResolver.resolve("") + StringResolver.resolve(immediate ? "" : ""));
        tryRefresh();
        // lastRefreshTime advances only after a successful fetch. After a failure needsRefresh
        // stays true, so the next scheduleRefresh passes its check again.
        if (!this.needsRefresh) {
            this.lastRefreshTime = System.currentTimeMillis();
        }
        if (!immediate) {
            // Only the posted path resets the flag, because an inline run never set it.
            this.refreshPosted.set(false);
        }
    }

    // Runs inline when immediate, otherwise posts at most one pending refresh (hourly unless forced).
    private void scheduleRefresh(final boolean immediate) {
        // Example: with needsRefresh false and the last success 30 minutes ago, 1800000 is less
        // than 3600000, so a non-immediate call does nothing.
        if (immediate || this.needsRefresh || System.currentTimeMillis() - this.lastRefreshTime >= 3600000) {
            final LbsRefresher lbsRefresher = this;
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    lbsRefresher.doRefresh(immediate);
                }
            };
            if (immediate) {
                runnable.run();
            } else if (!this.refreshPosted.get()) {
                this.handler.post(runnable);
                this.refreshPosted.set(true);
            }
        }
    }

    // Tries the cached LBS address first, then each configured one until one succeeds.
    private boolean tryRefresh() {
        Context context = NimContext.getContext();
        // Called only for its side effect of clearing a cached string older than one day; the
        // return value is ignored.
        LbsPrefs.isFresh(context);
        boolean success = false;
        try {
            String cachedString = LbsPrefs.getCachedString(context);
            if (!TextUtils.isEmpty(cachedString)) {
                success = fetchFromAddress(cachedString);
            }
            if (TextUtils.isEmpty(cachedString) || !success) {
                String nosUploadLbs = ServerAddressHelper.getNosUploadLbs();
                if (TextUtils.isEmpty(nosUploadLbs)) {
                    return success;
                }
                String[] split = nosUploadLbs.split(StringResolver.resolve(""));
                for (String str : split) {
                    // The loop stops at the first address that succeeds. An exception from
                    // fetchFromAddress jumps to the catch and skips the rest of the list.
                    success = fetchFromAddress(str);
                    if (success) {
                        return success;
                    }
                }
                return success;
            }
        } catch (Exception e) {
            Logger2.error(StringResolver.resolve(""), StringResolver.resolve("") + e.getMessage());
            e.printStackTrace();
        }
        return success;
    }

    private boolean fetchFromAddress(String str) throws JSONException {
        String buildUrl = buildUrl(str);
        Logger2.info(StringResolver.resolve(""), StringResolver.resolve("") + buildUrl);
        HttpResponse2 sendRequest = sendRequest(buildUrl);
        // Both checks are needed because sendRequest returns the real status code together with
        // the exception when reading or parsing the body fails.
        if (sendRequest.getCode() == 200 && sendRequest.getException() == null) {
            JSONObject body = sendRequest.getBody();
            Logger2.info(StringResolver.resolve(""), StringResolver.resolve("") + body.toString());
            LbsPrefs.saveResponse(NimContext.getContext(), body);
            loadAddresses(false);
            this.needsRefresh = false;
            return true;
        }
        Logger2.error(StringResolver.resolve(""), StringResolver.resolve("") + sendRequest.getCode());
        return false;
    }

    private String buildUrl(String str) {
        return str + StringResolver.resolve("") + StringResolver.resolve("");
    }

    private HttpResponse2 sendRequest(String str) {
        // 799 is reported when the request fails before a response code is read.
        int responseCode = 799;
        InputStream inputStream = null;
        HttpURLConnection httpURLConnection = null;
        try {
            httpURLConnection = HttpUtils2.openConnection4(str, StringResolver.resolve(""));
            HttpUtils2.setupConnection(httpURLConnection, StringResolver.resolve(""), LbsConfig.getInstance().getAuthKey(), LbsConfig.getInstance().getAuthValue(), null);
            responseCode = httpURLConnection.getResponseCode();
            // For an error status, getInputStream throws, so the catch returns that status with
            // the exception. An empty or non-JSON body also throws, from the JSONObject
            // constructor.
            inputStream = httpURLConnection.getInputStream();
            if (inputStream != null) {
                String readStreamToString = HttpUtils2.readStreamToString(inputStream);
                return new HttpResponse2(responseCode, new JSONObject(readStreamToString), null);
            }
            Logger2.error(StringResolver.resolve(""), StringResolver.resolve(""));
            // 899 marks a response without a body stream.
            return new HttpResponse2(899, new JSONObject(), null);
        } catch (Exception e) {
            Logger2.errorWithCause(StringResolver.resolve(""), StringResolver.resolve("") + responseCode, e);
            return new HttpResponse2(responseCode, new JSONObject(), e);
        } finally {
            // Runs on every path, including the early returns above.
            HttpUtils2.closeInputStream(inputStream);
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
    }
}
