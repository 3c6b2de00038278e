/*
 * Runs one SDK request per instance and reports a single result to a CallBack, racing a
 * main-thread timeout against the reply. The constructor starts the timer at once. fetch then
 * either answers from a cached response or, if RequestLimiter allows, sends a typed request; send
 * posts a value and an optional extra. Replies reach ErrorListener callbacks, which may parse them
 * with ResponseParser before calling notifySuccess or notifyFailure. Those two methods stop the
 * timer and clear the callback after use. So whichever of timeout, cache hit, reply or failure
 * comes first is the only one reported.
 */
package com.sdk.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.gardalix.StringResolver;
import com.sdk.factory.RequestFactory;
import com.sdk.base.api.CallBack;
import com.sdk.base.framework.bean.DataInfo;
import com.sdk.cache.CacheHelper2;
import com.sdk.config.SdkFlags;
import com.sdk.crypto.RandomStrings;
import com.sdk.crypto.RequestLimiter;
import com.sdk.core.RequestCall;
import com.sdk.core.RequestInfo;
import com.sdk.listener.ErrorListener;
import com.sdk.prefs.PrefsStore;
import com.sdk.response.ResponseParser;
import com.sdk.util.CheckUtils;
import com.sdk.util.DebugLog;

import org.json.JSONObject;

public class RequestTask<T> {

    public static final String logTag = StringResolver.resolve("");
    /**
     * Read once from SdkFlags when the class loads; later changes there are not seen here.
     */
    public static Boolean logEnabled = SdkFlags.logEnabled;
    /**
     * Set by fetch and send after dispatch so the timeout can cancel it; it stays null on a cache
     * hit or a limiter refusal.
     */
    public RequestCall currentRequest;

    // Cancels the pending request and reports status 1 once the timeout has passed.
    public class TimeoutTask implements Runnable {
        /**
         * Bound to the main looper, so run() executes on the main thread whatever thread scheduled
         * it.
         */
        public Handler handler = new Handler(Looper.getMainLooper());
        public long delayMillis;

        public TimeoutTask(long delayMillis) {
            this.delayMillis = delayMillis;
        }

        @Override
        public void run() {
            if (currentRequest != null) {
                CheckUtils.logWarning(logTag, StringResolver.resolve(""), logEnabled);
                currentRequest.cancel();
            }
            // A timeout is reported through notifySuccess with status 1 and code 101005; the
            // DebugLog trace id becomes dbv, and a random one is used if that id is empty.
            notifySuccess(1, StringResolver.resolve(""), 101005, null, DebugLog.getInstance().traceId);
        }

        public void schedule() {
            handler.postDelayed(this, delayMillis);
        }
    }

    public Context context;
    public CallBack<T> callBack;
    public TimeoutTask timeoutTask;
    public int timeoutSeconds;

    public RequestTask(Context context, int timeoutSeconds, CallBack<T> callBack) {
        this.context = context;
        this.callBack = callBack;
        // A non-positive timeout falls back to 30 seconds; for example 0 becomes 30, and the timer
        // is set for 30000 ms.
        this.timeoutSeconds = (timeoutSeconds > 0 ? timeoutSeconds : 30);
        
        this.timeoutTask =  new TimeoutTask(this.timeoutSeconds * 1000);
        // The timer starts here, before fetch or send is called, so any delay between construction
        // and dispatch counts against the timeout.
        this.timeoutTask.schedule();
        DebugLog.init();
    }

    public void fetch(final int type) {
        String cachedResponse = CacheHelper2.readCachedResponse(context, type, StringResolver.resolve(""));
        // A cached entry holds the response and its dbv joined together; getHead and getTail split
        // them apart, and the hit is reported as status 0, code 100 with no network call.
        if(CheckUtils.isNotEmpty(cachedResponse)) {
            String dbv = CacheHelper2.getTail(cachedResponse);
            String decryptedResponse = CacheHelper2.getHead(cachedResponse);
            notifySuccess(0, StringResolver.resolve(""), 100, (T) decryptedResponse, dbv);
            return;
        }
        // Refused requests fail with status 1 and code 201001, and they never reach the network or
        // the limiter's record.
        if (!RequestLimiter.isAllowed(context)) {
            notifyFailure(1, 201001, StringResolver.resolve(""));
            return;
        }
        ErrorListener<T> eListener = new ErrorListener<T>() {
            @Override
            public void onFailure(int i, int code, String message) {
                notifyFailure(i, code, message);
            }

            @Override
            public void onSuccess(int status, String message, int code, T response, String dbv) {
                // Every reply that arrives counts toward the limit, whatever its status; failures
                // reported through onFailure are not recorded.
                RequestLimiter.recordRequest(context);
                if (status == 0) {
                    try {
                        // The raw response is cached together with dbv before parsing, so a later
                        // fetch of this type is served from the cache even if parsing below fails.
                        CacheHelper2.writeCachedResponse(context,type,response  + StringResolver.resolve("") + dbv,StringResolver.resolve(""));
                        T finalData = (T) ResponseParser.parseResponse(String.valueOf(response));
                        // response now holds the parsed value, so if the JSON step below throws,
                        // the parsed data rather than the raw data is delivered.
                        response = finalData;
                        if (finalData != null) {
                            JSONObject jsonObject = new JSONObject(String.valueOf(finalData));
                            // Only for type 1 is one field removed from the parsed JSON before
                            // delivery; other types keep it.
                            if (type == 1) {
                                jsonObject.remove(StringResolver.resolve(""));
                                response = (T) jsonObject.toString();
                            }
                        } else {
                            // A reply that ResponseParser cannot turn into data is reported as
                            // status 1, code 302001, with null data.
                            notifySuccess(1, StringResolver.resolve(""), 302001, finalData, dbv);
                            return;
                        }
                    } catch (Exception e) {
                        // Errors are only logged; execution falls through and delivers whatever
                        // response holds at that point.
                        CheckUtils.logError(RequestTask.logTag, e.toString(), RequestTask.logEnabled);
                    }
                }
                notifySuccess(status, message, code, response, dbv);
            }
        };
        ApiRequest request = new RequestFactory<>(context, eListener);
        DataInfo dataInfo = new DataInfo();
        dataInfo.putData(StringResolver.resolve(""), type);
        currentRequest = request.send(request.baseUrl, StringResolver.resolve(""),
                dataInfo,
                new ReportTarget(request),
                0, RequestInfo.Mode.STANDARD);
    }

    public void send(String value, final String extra) {
        CheckUtils.logDebug(CacheHelper2.separator, StringResolver.resolve(""), CacheHelper2.debugEnabled);
        PrefsStore.save(context, StringResolver.resolve(""));
        ErrorListener<T> eListener = new ErrorListener<T>() {
            @Override
            public void onFailure(int i, int code, String message) {
                notifyFailure(i, code, message);
            }

            @Override
            public void onSuccess(int status, String message, int code, T response, String dbv) {
                // Parsing happens only for a status 0 reply to a request without extra; with
                // extra, the raw response is passed on unchanged.
                if (status == 0 && CheckUtils.isEmpty(extra)) {
                    T finalData = (T) ResponseParser.parseResponse(String.valueOf(response));
                    if (finalData == null) {
                        notifySuccess(1, StringResolver.resolve(""), 302001, finalData, dbv);
                        return;
                    } else {
                        response = finalData;
                    }
                }
                notifySuccess(status, message, code, response, dbv);
            }
        };
        ApiRequest request = new RequestFactory<>(context, eListener);
        RequestCall call;
        if (CheckUtils.isEmpty(extra)) {
            DataInfo dataInfo = new DataInfo();
            dataInfo.putData(StringResolver.resolve(""), value);
            call = request.send(request.baseUrl, StringResolver.resolve(""),
                    dataInfo,
                    new ReportTarget(request),
                    0, RequestInfo.Mode.STANDARD);
        } else {
            DataInfo dataInfo = new DataInfo();
            dataInfo.putData(StringResolver.resolve(""), value);
            dataInfo.putData(StringResolver.resolve(""), extra);
            call = request.send(request.baseUrl, StringResolver.resolve(""),
                    dataInfo,
                    new ReportTarget(request),
                    0, RequestInfo.Mode.STANDARD);
        }
        currentRequest = call;
    }

    public final void notifySuccess(int status, String message, int statusCode, T data,
            String dbv) {
        // Callers without a trace id get a random 20-character dbv.
        if (CheckUtils.isEmpty(dbv)) {
            dbv = RandomStrings.randomString(20);
        }
        // Removing the pending timeout keeps it from firing after a real result has been reported.
        if (timeoutTask != null) {
            timeoutTask.handler.removeCallbacks(timeoutTask);
        }
        if(callBack != null) {
            callBack.onSuccess(status, message, statusCode, data, dbv);
            // Clearing the callback makes delivery one-shot; any later success, failure or timeout
            // finds it null and is dropped.
            callBack = null;
        }
    }
    public final void notifyFailure(int status, int statusCode, String message) {
        // Failures take the DebugLog trace id as dbv, falling back to a random 20-character string
        // when it is empty.
        String dbv = DebugLog.getInstance().traceId;
        if (CheckUtils.isEmpty(dbv)) {
            dbv = RandomStrings.randomString(20);
        }
        if (timeoutTask != null) {
            timeoutTask.handler.removeCallbacks(timeoutTask);
        }
        if (callBack != null) {
            callBack.onFailed(status, statusCode, message, dbv);
            callBack = null;
        }
    }
}
