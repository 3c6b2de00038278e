/*
 * A singleton callback that turns HTTP upload outcomes into rate-limit, stats and config updates.
 * onResult merges the request's params into the response's extra map, clears them and hands the
 * response to ServerClient. onSuccess may post a message to FrequencyLimiter built from extra
 * values. Then onSuccess, and onError for a non-null response, record HTTP stats and request a
 * config level update when the response carries a higher level. Responses are logged only in debug
 * mode.
 */
package com.efs.sdk.base.core.response;

import android.os.Message;
import android.text.TextUtils;

import com.gardalix.StringResolver;
import com.efs.sdk.base.core.config.remote.ConfigManager;
import com.efs.sdk.base.core.controller.ControllerCenter;
import com.efs.sdk.base.core.upload.FrequencyLimiter;
import com.efs.sdk.base.core.stat.StatManager;
import com.efs.sdk.base.core.util.Log;
import com.efs.sdk.base.core.util.async.RequestTask;
import com.efs.sdk.base.core.util.http.HttpRequestTask;
import com.efs.sdk.base.http.AbsHttpListener;
import com.efs.sdk.base.http.HttpResponse;

import java.util.Map;

public final class HttpResultListener extends AbsHttpListener {
    private HttpResultListener() {
    }

    @Override
    public final void onResult(RequestTask requestTask, Object obj) {
        HttpResponse httpResponse = (HttpResponse) obj;
        if (httpResponse != null) {
            HttpRequestTask httpRequestTask = (HttpRequestTask) requestTask;
            ((Map) httpResponse.extra).putAll(httpRequestTask.params);
            httpRequestTask.params.clear();
            ServerClient.getInstance();
            ServerClient.handleResponse(httpResponse);
        }
    }

    @Override
    public final void onError(HttpResponse httpResponse) {
        logResponse(httpResponse);
        // A null response is only logged.
        if (httpResponse != null) {
            reportHttpStat(httpResponse);
            updateConfigFromResponse(httpResponse);
        }
    }

    @Override
    public final void onSuccess(HttpResponse httpResponse) {
        // The limiter is notified unless extra holds a resolved flag whose value is exactly
        // "false".
        if (!httpResponse.extra.containsKey(StringResolver.resolve("")) || !Boolean.FALSE.toString().equals(((Map) httpResponse.extra).get(StringResolver.resolve("")))) {
            int i = 0;
            String str = httpResponse.extra.containsKey(StringResolver.resolve("")) ? httpResponse.extra.get(StringResolver.resolve("")) : "";
            if (httpResponse.extra.containsKey(StringResolver.resolve("")) && !TextUtils.isEmpty(httpResponse.extra.get(StringResolver.resolve("")))) {
                // The count defaults to 0 when its entry is missing or empty, and the key string
                // defaults to empty.
                i = Integer.parseInt(httpResponse.extra.get(StringResolver.resolve("")));
            }
            FrequencyLimiter instance = FrequencyLimiter.getInstance();
            Message obtain = Message.obtain();
            obtain.what = 0;
            obtain.obj = str;
            obtain.arg1 = i;
            // Message 0 carries the key string in obj and the count in arg1.
            instance.sendMessage(obtain);
        }
        reportHttpStat(httpResponse);
        StatManager statManager = StatManager.StatManagerBuilder.getInstance();
        statManager.counter.successCount.incrementAndGet();
        updateConfigFromResponse(httpResponse);
        logResponse(httpResponse);
    }

    private static void reportHttpStat(HttpResponse httpResponse) {
        StatManager.StatManagerBuilder.getInstance().recordHttpResult(String.valueOf(httpResponse.getHttpCode()), httpResponse.getBizCode(), httpResponse.getReqUrl());
    }

    private static void updateConfigFromResponse(HttpResponse httpResponse) {
        Map<String, String> map = httpResponse.extra;
        String resolve = StringResolver.resolve("");
        if (map.containsKey(resolve)) {
            String str = httpResponse.extra.get(resolve);
            if (!TextUtils.isEmpty(str)) {
                int parseInt = Integer.parseInt(str);
                // Only a higher level triggers an update. With a current level of 2, a response of
                // 3 requests an update, while 2 or 1 does nothing.
                if (parseInt > ConfigManager.getInstance().config.level) {
                    ConfigManager.getInstance().requestLevelUpdate(parseInt);
                }
            }
        }
    }

    private static void logResponse(HttpResponse httpResponse) {
        // Outside debug mode nothing is built or logged. A null response gets a fixed marker
        // instead of its fields.
        if (ControllerCenter.getGlobalEnvStruct().isDebug()) {
            StringBuilder append = new StringBuilder().append(StringResolver.resolve(""));
            if (httpResponse == null) {
                append.append(StringResolver.resolve(""));
            } else {
                append.append(httpResponse.succ).append(StringResolver.resolve("")).append(httpResponse.toString());
            }
            Log.i(StringResolver.resolve(""), append.toString());
        }
    }

    public static HttpResultListener getInstance() {
        return SingletonHolder.INSTANCE;
    }

    static final class SingletonHolder {
        private static final HttpResultListener INSTANCE = new HttpResultListener();
    }
}
