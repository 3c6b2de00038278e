/*
 * Builds request URLs from a cached config and queries them on an executor, returning the first
 * successful server response. The constructor fills two parallel URL lists, one per accepted
 * server address: the local list uses the configured suffix, and the app list uses a path
 * formatted with an app name. queryAsync runs queryWithFallback on the pool under an overall
 * timeout. queryWithFallback tries the local list first and switches to the app list on a 404 or
 * 401. Each per-URL task is handed this manager, and the synchronized onResult records responses,
 * keeps the first success in selectedResult, passes it to resultSaver and cancels the other
 * pending futures.
 */
package com.huawei.hms.framework.network.grs.query;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.gardalix.StringResolver;
import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.listener.GrsListener;
import com.huawei.hms.framework.network.grs.analytics.CacheConfig;
import com.huawei.hms.framework.network.grs.local.LocalConfigStore;
import com.huawei.hms.framework.network.grs.local.model.AppConfig;
import com.huawei.hms.framework.network.grs.task.cache.GrsCacheLoader;
import com.huawei.hms.framework.network.grs.util.CacheManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;

/**
 * synchronous query
 *
 */
public class GrsQueryManager implements GrsParams {
    /**
     * tag
     */
    private static final String TAG = "";

    /**
     * Supplies the app name, the request parameters appended to each URL and the key used for the
     * service-unavailable cache entry.
     */
    private GrsBaseInfo baseInfo;

    private Context context;

    private GrsListener resultSaver;

    /**
     * Holds the submitted tasks in submission order; onResult compares the URLs at the same index
     * in appUrls and localUrls, and queryWithFallback clears this list before the app-URL round.
     */
    private ArrayList<Future<ServerResponse>> futures = new ArrayList<>();

    /**
     * Collects every response passed to onResult, and is handed to GrsReporter.report together
     * with reportArray once the query ends.
     */
    private ArrayList<ServerResponse> results = new ArrayList<>();

    private JSONArray reportArray = new JSONArray();

    // service urls that carry the app name
    private ArrayList<String> appUrls = new ArrayList<>();

    // service urls built with the configured suffix
    private ArrayList<String> localUrls = new ArrayList<>();

    /**
     * Synchronous GRS query time-out period. The unit is second.
     */
    private long timeoutSeconds = 1;

    /**
     * Holds the first successful response; once it is set, onResult only appends later responses
     * to results.
     */
    private ServerResponse selectedResult;

    /**
     * Set by buildUrls, and stays null when no config could be loaded, in which case queryAsync
     * waits 10 seconds.
     */
    private CacheConfig config;

    /**
     * create instance
     *
     * @param baseInfo   GrsBaseInfo object
     * @param context    Context object
     * @param resultSaver   GrsListener object, use for save result
     */
    public GrsQueryManager(GrsBaseInfo baseInfo, final Context context, GrsListener resultSaver) {
        this.baseInfo = baseInfo;
        this.context = context;
        this.resultSaver = resultSaver;
        // The URL lists are fixed here from the config and app name present at construction, and
        // they never change afterwards.
        buildUrls();
    }

    /**
     * Submits one task per non-empty URL and waits up to timeoutSeconds on each. A timeout or
     * execution failure moves on to the next URL and leaves the earlier task running. For example,
     * with three URLs where the first times out after 1 second and the second succeeds, the loop
     * stops at the second and waitForResult returns it at once.
     */
    private ServerResponse queryUrlList(final ExecutorService service, ArrayList<String> urlList,
                                        final String serviceName) {
        ServerResponse response = null;
        for (int i = 0; i < urlList.size(); i++) {
            boolean success = false;
            // Obtain the URL.
            String url = urlList.get(i);
            if (!TextUtils.isEmpty(url)) {
                Future<ServerResponse> future = service.submit(new GrsBaseTask(url, i, this, context, serviceName).
                        createCallable());

                futures.add(future);

                try {
                    response = future.get(timeoutSeconds, TimeUnit.SECONDS);
                    success = response != null && response.isSuccess();
                    if (success) {
                        Logger.i(TAG, StringResolver.decode(""));
                    }
                } catch (CancellationException e) {
                    Logger.i(TAG, StringResolver.decode(""));
                    // a canceled wait also ends the loop
                    success = true;
                } catch (ExecutionException e) {
                    Logger.w(TAG, StringResolver.decode(""), e);
                } catch (InterruptedException e) {
                    Logger.w(TAG, StringResolver.decode(""), e);
                    // an interrupted wait also ends the loop
                    success = true;
                } catch (TimeoutException e) {
                    Logger.w(TAG, StringResolver.decode(""));
                }
            }
            // Cancellation and interruption also set success, so the loop can stop with a null or
            // failed response, which waitForResult then handles.
            if (success) {
                Logger.v(TAG, StringResolver.decode(""));
                break;
            }
        }
        // An empty list submits nothing, so waitForResult finds no futures and returns null.
        return waitForResult(response);
    }

    /*
    * Waits on the submitted queries in order until one of them succeeds.
    */
    private ServerResponse waitForResult(ServerResponse response) {
        ServerResponse serverResponse = response;
        int futureSize = futures.size();
        for (int i = 0; i < futureSize; i++) {
            if (serverResponse != null && serverResponse.isSuccess()) {
                break;
            }
            try {
                serverResponse = futures.get(i).get(40000L, TimeUnit.MILLISECONDS);
            } catch (CancellationException e) {
                Logger.i(TAG, StringResolver.decode(""));
            } catch (ExecutionException e) {
                Logger.w(TAG, StringResolver.decode(""), e);
            } catch (InterruptedException e) {
                Logger.w(TAG, StringResolver.decode(""), e);
            } catch (TimeoutException e) {
                Logger.w(TAG, StringResolver.decode(""));
                // Cancelling with true interrupts a task that is still running, so a URL that
                // timed out no longer occupies a pool thread.
                if (!futures.get(i).isCancelled()) {
                    futures.get(i).cancel(true);
                }
            }
        }
        return serverResponse;
    }

    private ServerResponse queryWithFallback(final ExecutorService service, final String serviceName) {
        long start = SystemClock.elapsedRealtime();
        ServerResponse response = queryUrlList(service, localUrls, serviceName);
        // A null response counts as code 0, so no fallback happens and the null is returned after
        // reporting.
        int responseCode = response == null ? 0 : response.getResponseCode();
        Logger.v(TAG, StringResolver.decode(""), responseCode);
        if (responseCode == 404 || responseCode == 401) {
            // With no app name from either the local config or baseInfo, this returns null before
            // GrsReporter.report, so such a query is never reported.
            if (TextUtils.isEmpty(getCachedAppName()) && TextUtils.isEmpty(baseInfo.getAppName())) {
                Logger.i(TAG, StringResolver.decode(""));
                return null;
            }
            // Clearing the list makes waitForResult wait only on the app-URL tasks; the earlier
            // local tasks are not cancelled here.
            futures.clear();
            Logger.i(TAG, StringResolver.decode(""));
            response = queryUrlList(service, appUrls, serviceName);
        }
        long end = SystemClock.elapsedRealtime();
        // The reported duration covers both rounds whenever the fallback ran.
        GrsReporter.report(results, end - start, reportArray, this.context);
        return response;
    }

    /*
     * Collect all service addresses and store them respectively in local and app lists.
     */
    private void buildUrls() {
        // A missing config leaves both URL lists empty, and config stays null.
        CacheConfig config = GrsCacheLoader.loadConfig(this.context);
        if (config == null) {
            Logger.w(TAG, StringResolver.decode(""));
            return;
        }

        setConfig(config);
        List<String> serverUrls = config.getUrls();
        if (serverUrls == null || serverUrls.size() <= 0) {
            Logger.v(TAG, StringResolver.decode(""));
            return;
        }
        // More than ten addresses make the constructor throw.
        if (serverUrls.size() > 10) {
            throw new IllegalArgumentException(StringResolver.decode(""));
        }

        String format = config.getFormat();
        String suffix = config.getSuffix();
        if (serverUrls.size() > 0) {
            for (String url : serverUrls) {
                // Addresses without the required prefix are skipped, so both lists can end up
                // shorter than serverUrls.
                if (!url.startsWith(StringResolver.decode(""))) {
                    Logger.w(TAG, StringResolver.decode(""));
                    continue;
                }

                StringBuilder appSb = new StringBuilder();
                StringBuilder localSb = new StringBuilder();

                appSb.append(url);
                // The format is filled with the app name from the local config when it is
                // non-empty, and otherwise with the one from baseInfo.
                String path = String.format(Locale.ROOT, format, TextUtils.isEmpty(getCachedAppName()) ? this.baseInfo.getAppName() :
                        getCachedAppName());
                appSb.append(path);
                String appParamStr = this.baseInfo.getGrsReqParamJoint(false, false, StringResolver.decode(""), this.context);
                if (!TextUtils.isEmpty(appParamStr)) {
                    appSb.append(StringResolver.decode(""));
                    appSb.append(appParamStr);
                }
                this.appUrls.add(appSb.toString());

                localSb.append(url);
                localSb.append(suffix);
                // The local URL builds its parameters with the cached app name, while the app URL
                // above passes a fixed string instead.
                appParamStr = this.baseInfo.getGrsReqParamJoint(false, false, getCachedAppName(), this.context);
                if (!TextUtils.isEmpty(appParamStr)) {
                    localSb.append(StringResolver.decode(""));
                    localSb.append(appParamStr);
                }
                this.localUrls.add(localSb.toString());
            }
        }

        Logger.v(TAG, StringResolver.decode(""), this.appUrls, this.localUrls);

    }

    /**
     * get appName
     *
     * @return the app name from the local config, or an empty string
     */
    private String getCachedAppName() {
        // Reads the AppConfig stored for this package and returns an empty string when none
        // exists.
        String packageName = this.context.getPackageName();
        LocalConfigStore store = LocalConfigStore.forPackage(packageName);
        String appName = "";
        AppConfig appConfig = store.getAppConfig();
        if (appConfig != null) {
            appName = appConfig.getAppName();
            Logger.v(TAG, StringResolver.decode(""), appName);
        }
        return appName;
    }

    /**
     * get CacheConfig.
     *
     * @return the CacheConfig object, or null if none was loaded
     */
    public CacheConfig getConfig() {
        return this.config;
    }

    /**
     * Runs the query on the given thread pool and waits for its result up to the configured timeout.
     *
     * @param service    thread pool
     * @param serviceName serviceName
     * @return ServerResponse object
     */
    public ServerResponse queryAsync(final ExecutorService service, final String serviceName) {
        if (appUrls == null || localUrls == null) {
            return null;
        }
        try {
            CacheConfig config = getConfig();
            // A loaded config supplies the overall wait in seconds; otherwise it is 10.
            int timeout = config != null ? config.getTimeout() : 10;
            // The fallback sequence runs on the same pool as its per-URL tasks, so the pool needs
            // a free thread besides this one for those tasks to start.
            Future<ServerResponse> queryTask = service.submit(new Callable<ServerResponse>() {
                @Override
                public ServerResponse call() {
                    return queryWithFallback(service, serviceName);
                }
            });
            // On timeout nothing cancels queryTask; null is returned while the query keeps
            // running.
            return queryTask.get(timeout, TimeUnit.SECONDS);
        } catch (CancellationException e) {
            Logger.i(TAG, StringResolver.decode(""));
        } catch (ExecutionException e) {
            Logger.w(TAG, StringResolver.decode(""), e);
        } catch (InterruptedException e) {
            Logger.w(TAG, StringResolver.decode(""), e);
        } catch (TimeoutException e) {
            Logger.w(TAG, StringResolver.decode(""));
        } catch (Exception e) {
            Logger.w(TAG, StringResolver.decode(""), e);
        }
        return null;
    }

    /**
     * set CacheConfig
     *
     * @param config CacheConfig object
     */
    public void setConfig(CacheConfig config) {
        this.config = config;
    }

    @Override
    public synchronized void onResult(ServerResponse response) {
        results.add(response);
        if (selectedResult != null && selectedResult.isSuccess()) {
            Logger.v(TAG, StringResolver.decode(""));
            return;
        }
        // A service-unavailable response stores a cache entry keyed by baseInfo's parameters,
        // holding the response's max age and the current elapsed time.
        if (response.isServiceUnavailable()) {
            Logger.i(TAG, StringResolver.decode(""));
            CacheManager.putCacheEntry(this.baseInfo.getGrsParasKey(false, true, context),
                    new CacheManager.CacheEntry(response.getMaxAge(), SystemClock.elapsedRealtime()));
        } else if (response.isSuccess()) {
            selectedResult = response;
            resultSaver.onSuccess(baseInfo, selectedResult, this.context);
            // Every future whose app and local URLs at the same index both differ from the winning
            // URL is cancelled with interruption.
            for (int i = 0; i < futures.size(); i++) {
                if (!appUrls.get(i).equals(response.getUrl()) && !localUrls.get(i).equals(response.getUrl())
                        && !futures.get(i).isCancelled()) {
                    Logger.i(TAG, StringResolver.decode(""));
                    futures.get(i).cancel(true);
                }
            }
        } else {
            Logger.v(TAG, StringResolver.decode(""));
        }
    }

}
