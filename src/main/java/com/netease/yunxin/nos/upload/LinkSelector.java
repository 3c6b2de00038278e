/*
 * Keeps the list of upload link addresses, seeded from addresses cached in SharedPreferences plus
 * the component's default upload link, and refreshes it by querying a link-service address over
 * HTTP. Callers read addresses through getLinks and trigger refreshes through refreshIfStale
 * (hourly, using a stored timestamp) or forceRefresh (at most every five minutes). Both paths go
 * through scheduleRefresh, which either runs doRefresh on the caller's thread or posts it once to
 * the shared handler. A reply with status 200 is saved by PrefsStore, the list is rebuilt from
 * storage and needsRefresh is cleared. The singleton is built when the class initializes, so
 * NosFacade's component must already provide a context by then.
 */
package com.netease.yunxin.nos.upload;

import android.content.Context;
import android.text.TextUtils;

import com.netease.yunxin.nos.config.HttpConfig;
import com.netease.yunxin.nos.env.EnvConfig;
import com.netease.yunxin.nos.model.JsonResponse;
import com.netease.yunxin.nos.net.HandlerHolder;
import com.netease.yunxin.nos.net.HttpUtils2;
import com.netease.yunxin.nos.net.Logger2;
import com.netease.yunxin.nos.sdk.NosFacade;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("ResultOfMethodCallIgnored")
public final class LinkSelector {

    private static LinkSelector instance = new LinkSelector();

    /**
     * Reassigned by init, both in the constructor and after every reply with status 200.
     */
    private LinkList links;

    /**
     * Read only by scheduleRefresh's one-hour gate; it starts at 0, so that gate stays open until
     * the first success.
     */
    private long lastProbeTime; // 记录上次成功刷新地址的时间
    /**
     * Written only by forceRefresh; starting at 0 lets the first forceRefresh pass its five-minute
     * throttle.
     */
    private long lastRefreshTime; // 记录上次刷新时间
    // 第一次进入肯定需要刷新
    private boolean needsRefresh = true;

    // 当前是否正在刷新中, 如果是的话，本次就不再刷新了
    private AtomicBoolean refreshing = new AtomicBoolean(false);

    private LinkSelector() {
        init(true);
    }

    public static LinkSelector getInstance() {
        return instance;
    }

    /**
     * Compares now with a timestamp kept in preferences, which reads as 0 if never saved, so the
     * first call always passes the check. When the gap is over 3,600,000 ms it asks for a
     * background refresh. The timestamp is rewritten right away, whether or not scheduleRefresh
     * starts a refresh or the refresh later succeeds, so the next attempt from here comes an hour
     * later.
     */
    public final synchronized void refreshIfStale() {
        long now = System.currentTimeMillis();
        Context ctx = NosFacade.getNosComponent().getContext();
        long lastLBS = PrefsStore.readPrefLong(ctx, com.gardalix.StringResolver.resolve(""));
        if (now - lastLBS > 60 * 60 * 1000) {  //大于1小时就刷新
            Logger2.info(com.gardalix.StringResolver.resolve(""), com.gardalix.StringResolver.resolve(""));
            scheduleRefresh(false);
            //修改时间
            long curTime = System.currentTimeMillis();
            PrefsStore.savePrefLong(ctx, com.gardalix.StringResolver.resolve(""), curTime);
        }
    }

    /**
     * Returns the addresses LinkList reports as available. When the list holds no links at all, it
     * starts a refresh: forced if nothing was available, otherwise in the background. A forced
     * refresh does network I/O on this thread while holding this object's lock. force also makes
     * the method read the addresses again, so it returns what a synchronous refresh produced. For
     * example, an empty cache at first use blocks for one HTTP round trip and then returns the
     * rebuilt list.
     */
    final synchronized String[] getLinks() {
        String[] rst = links.getAvailableLinkAddresses();
        boolean force = rst.length == 0;
        if (links.getLinkCount() == 0) { // 当没有数据的时候，马上获取一次。
            scheduleRefresh(force); // force 为 true 时同步获取
        }

        if (force) {
            return links.getAvailableLinkAddresses();
        }
        return rst;
    }

    public final synchronized void forceRefresh() {
        // 支持最频繁多久调用一次, 5分钟
        if ((System.currentTimeMillis() - lastRefreshTime) < 5 * 60 * 1000) {
            // A second call two minutes after the first returns here and does nothing; once
            // 300,000 ms have passed, it goes through.
            return;
        }
        // Setting this defeats scheduleRefresh's one-hour skip, so the refresh runs unless one is
        // already queued.
        needsRefresh = true; // 标志上
        Logger2.info(com.gardalix.StringResolver.resolve(""), com.gardalix.StringResolver.resolve(""));
        scheduleRefresh(false);
        // 更新刷新时间
        lastRefreshTime = System.currentTimeMillis();
    }

    /**
     * @param onlyLoad true 表示构造时的首次加载，仅影响日志内容
     */
    private void init(boolean onlyLoad) {
        Context ctx = NosFacade.getNosComponent().getContext();
        // EnvConfig.useDefaultLinks picks which stored link list is read; a missing list comes
        // back as null.
        String[] cacheLinks = PrefsStore.loadLinks(ctx, EnvConfig.useDefaultLinks);
        String defLink =  NosFacade.getNosComponent().getUploadDefaultLink();
        String[] defLinks = null;
        // An empty default link leaves defLinks null rather than an array holding an empty string.
        if (!TextUtils.isEmpty(defLink)) {
            defLinks = new String[] { defLink };
        }
        links = new LinkList(cacheLinks, defLinks);

        // Log text only; onlyLoad changes nothing else.
        StringBuilder builder = new StringBuilder()
                .append(onlyLoad ? com.gardalix.StringResolver.resolve("") : com.gardalix.StringResolver.resolve(""))
                .append(com.gardalix.StringResolver.resolve("")).append(links.getLinkCount()).append(com.gardalix.StringResolver.resolve(""))
                .append(links.getDefLinkCount());
        Logger2.info(com.gardalix.StringResolver.resolve(""), builder.toString());
    }

    /**
     * Makes one refresh attempt. The boolean from tryLoadLinks is ignored, and success is judged
     * by needsRefresh, which only parseLinkResponse clears.
     */
    private void doRefresh(boolean forceRefresh) {
        Logger2.info(com.gardalix.StringResolver.resolve(""), com.gardalix.StringResolver.resolve("") +
                (forceRefresh ? com.gardalix.StringResolver.resolve("") : com.gardalix.StringResolver.resolve("")));
        tryLoadLinks();
        // 更新探测后的过期时间
        if (!needsRefresh) { // 刷新成功了，需要更新
            lastProbeTime = System.currentTimeMillis();
        }
        // 强制执行时没有标记过，这里不用设置；
        if (!forceRefresh) {
            // Clearing the flag lets the next non-forced request post a new task.
            refreshing.set(false);
        }
    }

    private void scheduleRefresh(final boolean forceRefresh) {
        // 非强制、无需刷新且距上次成功刷新不足1小时时跳过
        if (!forceRefresh && !needsRefresh && (System.currentTimeMillis() - lastProbeTime < 60 * 60 * 1000)) {
            // For instance, with needsRefresh false and the last success 30 minutes ago, a
            // non-forced call returns here.
            return;
        }
        Runnable runnable = () -> doRefresh(forceRefresh);
        if (forceRefresh) {
            // Runs synchronously so getLinks can read the new list straight after; this path
            // neither checks nor sets refreshing.
            runnable.run();
        } else if (!refreshing.get()) {
            // At most one background refresh is queued at a time; further non-forced requests are
            // dropped until doRefresh clears the flag.
            HandlerHolder.getHandler().post(runnable);
            refreshing.set(true);
        }
    }

    /**
     * Tries a stored address first, then the component's LBS link, and returns whether a query got
     * status 200. Any exception is logged and yields false.
     */
    private boolean tryLoadLinks() {
        boolean rst = false;

        Context ctx = NosFacade.getNosComponent().getContext();
        long lastLBS = PrefsStore.readPrefLong(ctx, com.gardalix.StringResolver.resolve(""));
        if (lastLBS > 0) { // 超过一天的有效期，清除缓存
            if (System.currentTimeMillis() - lastLBS > 24 * 60 * 60 * 1000) {
                // Writing null removes the entry. For example, a timestamp 25 hours old (over
                // 86,400,000 ms) triggers this, while 0, meaning never saved, skips the check.
                PrefsStore.savePrefString(ctx, com.gardalix.StringResolver.resolve(""), null);
            }
        }
        try {
            // The stored string is used as the base address to query, not parsed as a reply.
            String serverRsp = PrefsStore.readPref(ctx, com.gardalix.StringResolver.resolve(""));
            if (!TextUtils.isEmpty(serverRsp)) {
                rst = parseLinkResponse(serverRsp);
            }
            // Falls back when nothing is stored or the stored address did not answer with 200.
            if (TextUtils.isEmpty(serverRsp) || !rst) {
                String lbsLink = NosFacade.getNosComponent().getLbsLink();
                rst = parseLinkResponse(lbsLink);
            }
        } catch (Exception e) {
            Logger2.error(com.gardalix.StringResolver.resolve(""), com.gardalix.StringResolver.resolve("")+e.getMessage());
            e.printStackTrace();
        }
        return rst;
    }

    /**
     * Queries one base address. On status 200 it saves the JSON reply, rebuilds links and clears
     * needsRefresh; otherwise it logs the status and returns false.
     */
    private boolean parseLinkResponse(String link) throws JSONException {
        String url = buildLinkUrl(link);
        Logger2.info(com.gardalix.StringResolver.resolve(""), com.gardalix.StringResolver.resolve("") + url);
        JsonResponse jsonResp = fetchLinkResponse(url);
        if (jsonResp.code == 200) {
            JSONObject json = jsonResp.json;

            Logger2.info(com.gardalix.StringResolver.resolve(""), com.gardalix.StringResolver.resolve("") + json.toString());
            Context ctx = NosFacade.getNosComponent().getContext();
            // Saved before init(false) so the reload from preferences runs against the updated
            // store; apply() updates the in-memory values at once.
            PrefsStore.saveServerResponse(ctx, json);
            init(false);
            // A 200 counts as success even when saveServerResponse could not read its fields,
            // since it catches its own JSONException.
            needsRefresh = false; // 标志下，刷新结束
            return true;
        }
        Logger2.error(com.gardalix.StringResolver.resolve(""), com.gardalix.StringResolver.resolve("") + jsonResp.code);
        return false;
    }

    private static String buildLinkUrl(String link) {
        return link + com.gardalix.StringResolver.resolve("");
    }

    /**
     * Reports status, parsed body and any exception in the result instead of throwing.
     */
    private static JsonResponse fetchLinkResponse(String url) {
        InputStream in = null;
        HttpURLConnection conn = null;
        // Stays 799 when the failure comes before any status is read, such as a connection error.
        int code = 799;
        String rsp;
        try {
            conn = HttpUtils2.openConnection5(url, com.gardalix.StringResolver.resolve(""));
            HttpUtils2.configureConnection(conn, com.gardalix.StringResolver.resolve(""), HttpConfig.getInstance().connectTimeout, HttpConfig.getInstance().readTimeout, null);


            code = conn.getResponseCode();
            in = conn.getInputStream();
            JSONObject json;
            if (in != null) {
                rsp = HttpUtils2.readStream(in);

                json = new JSONObject(rsp);
            } else {
                Logger2.error(com.gardalix.StringResolver.resolve(""), com.gardalix.StringResolver.resolve(""));
                // Used when the connection gave no input stream.
                code = 899;
                json = new JSONObject();
            }
            return new JsonResponse(code, json, null);
        } catch (Exception e) {
            // HttpURLConnection.getInputStream throws for statuses of 400 and up, so a 404 lands
            // here with code already 404. A body that is not JSON also lands here, with the status
            // already read.
            Logger2.errorWithException(com.gardalix.StringResolver.resolve(""), com.gardalix.StringResolver.resolve("") + code, e);
            return new JsonResponse(code, new JSONObject(), e);
        } finally {
            // Runs on every path, including the returns above.
            HttpUtils2.closeStream(in);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

}
