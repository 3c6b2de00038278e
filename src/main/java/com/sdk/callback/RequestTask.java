/*
 * Runs one SDK request with a single-shot callback and a main-thread timeout. execute first tries
 * a cached response for the given cache mode, then asks RequestLimiter, and only then sends a
 * request. That request's listener records the call, caches the raw reply, decodes it and forwards
 * it. init arms the TimeoutTask, while notifySuccess and notifyFailure each cancel it and clear
 * the callback, so only the first of reply, failure or timeout is delivered.
 */
package com.sdk.callback;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.gardalix.StringResolver;
import com.sdk.base.api.CallBack;
import com.sdk.base.framework.bean.DataInfo;
import com.sdk.base.framework.utils.app.AppUtils;
import com.sdk.cache.CacheHelper2;
import com.sdk.config.SdkFlags;
import com.sdk.crypto.RandomStrings;
import com.sdk.crypto.RequestLimiter;
import com.sdk.factory.RequestFactory;
import com.sdk.core.RequestCall;
import com.sdk.core.RequestInfo;
import com.sdk.listener.ErrorListener;
import com.sdk.request.ApiRequest;
import com.sdk.request.ReportTarget;
import com.sdk.response.ResponseParser;
import com.sdk.util.CheckUtils;
import com.sdk.util.DebugLog;

import org.json.JSONObject;

public class RequestTask<T> {

    public final static String tag = StringResolver.resolve("");
    public static Boolean debugEnabled = SdkFlags.debugEnabled;

    public CallBack<T> callback;
    public TimeoutTask timeoutTask;

    public int timeoutSeconds;
    public RequestCall requestHandle;
    public Context context;

    public RequestTask(Context context, int timeoutSeconds, CallBack<T> callback) {
        init(context, timeoutSeconds, callback);
    }

    public void execute(final int cacheMode) {
        String cacheKey = StringResolver.resolve("");
        String read = CacheHelper2.readCachedResponse(context, cacheMode, cacheKey);
        // A valid cache entry holds the payload and key joined together; the head goes out as data
        // and the tail as the key, with errcode 100, and no request is sent.
        if (CheckUtils.isValid(read)) {
            String tail = CacheHelper2.getTail(read);
            String head = CacheHelper2.getHead(read);
            notifySuccess(0, StringResolver.resolve(""), 100, (T) head, tail);
            return;
        }

        // sdk不可操作
        if (!RequestLimiter.isAllowed(context)) {
            // Status 1 with errcode 201001 reports that the limiter refused to send the request.
            notifyFailure(1, 201001, StringResolver.resolve(""));
            return;
        }

        // 若可操作 异步向后台发送请求
        ErrorListener<T> listener = new ErrorListener<T>() {

            @Override
            public void onSuccess(int statusCode, String msg, int errcode, T data, String randomKey) {
                // Every reply is counted toward the limiter's window, including one with a
                // non-zero status.
                RequestLimiter.recordRequest(context);

                if (statusCode == 0) {
                    String separator = CacheHelper2.separator;
                    // The undecoded reply and its key are cached before decoding, so a later cache
                    // hit returns the raw payload split back out by getHead and getTail.
                    String mapToSave = data + StringResolver.resolve("") + randomKey;
                    String extra = StringResolver.resolve("");
                    CacheHelper2.writeCachedResponse(context, cacheMode, mapToSave, extra);
                    try {
                        data = (T) ResponseParser.parseResponse(String.valueOf(data));
                        if (data != null) {
                            JSONObject jsonObj = new JSONObject((String) data);
                            if (cacheMode == 1) {
                                jsonObj.remove(StringResolver.resolve(""));
                                data = (T) jsonObj.toString();
                            }
                        } else {
                            // A null decode result is reported as status 1 with errcode 302001,
                            // the same as in CallbackAdapter.
                            notifySuccess(1, StringResolver.resolve(""), 302001, data, randomKey);
                            return;
                        }
                    } catch (Exception e1) {

                    }
                }
                // This line is reached for a non-zero status and when decoding throws; in the
                // second case data is whatever it held when the exception occurred.
                notifySuccess(statusCode, msg, errcode, data, randomKey);
            }

            @Override
            public void onError(int statusCode, int errcode, String msg) {
                notifyFailure(statusCode, errcode, msg);
            }
        };
        ApiRequest request = new RequestFactory<T>(context, listener);
        DataInfo info = new DataInfo();
        info.putData(StringResolver.resolve(""), cacheMode);
        info.putData(StringResolver.resolve(""), AppUtils.getLocalIPAddress());
        info.putData(StringResolver.resolve(""), StringResolver.resolve(""));
        info.putData(StringResolver.resolve(""), StringResolver.resolve(""));
        String key = request.key;
        ReportTarget target = new ReportTarget(request);
        // The returned handle is kept so that TimeoutTask can cancel the call while it is still in
        // flight.
        this.requestHandle = request.send(key, StringResolver.resolve(""), info, target, 0,
                RequestInfo.Priority.NORMAL);
    }

    public final void init(Context context, int timeoutSeconds, CallBack<T> callback) {
        this.callback = callback;
        this.context = context;
        // A non-positive timeout defaults to 30 seconds; for example, 0 becomes 30 and the timer
        // is posted for 30000 ms.
        this.timeoutSeconds = timeoutSeconds <= 0 ? 30 : timeoutSeconds;
        timeoutTask = new TimeoutTask(this.timeoutSeconds * 1000);
        timeoutTask.handler.postDelayed(timeoutTask, timeoutTask.timeoutMillis);

        DebugLog.reset();
    }

    public final void notifyFailure(int statusCode, int errcode, String msg) {
        // The last recorded error becomes the behavior string, and when there is none a
        // 20-character random string is used instead.
        String behavior = DebugLog.getInfo().lastError;
        if (CheckUtils.isEmpty(behavior)) {
            behavior = RandomStrings.randomString(20);
        }

        if (timeoutTask != null) {
            timeoutTask.handler.removeCallbacks(timeoutTask);
        }
        if (callback != null) {
            callback.onFailed(statusCode, errcode, msg, behavior);
            // Clearing callback makes delivery one-shot, so a later notification finds null and
            // does nothing.
            callback = null;
        }
        String tagTemp = ResponseParser.tag;
    }

    public final void notifySuccess(int statusCode, String msg, int errcode, T data, String randomKeyFromServer) {
        String str = randomKeyFromServer;
        // An empty server key is replaced with a 20-character random string before delivery.
        if (CheckUtils.isEmpty(randomKeyFromServer).booleanValue()) {
            str = RandomStrings.randomString(20);
        }
        if (this.timeoutTask != null) {
            this.timeoutTask.handler.removeCallbacks(this.timeoutTask);
        }
        if (this.callback != null) {
            this.callback.onSuccess(statusCode, msg, errcode, data, str);
            this.callback = null;
        }
        String tagTemp = ResponseParser.tag;
    }

    // 超时后取消请求并以错误码回调
    public class TimeoutTask implements Runnable {

        /**
         * The handler is bound to the main looper, so run executes on the UI thread whatever
         * thread init was called from.
         */
        public Handler handler = new Handler(Looper.getMainLooper());
        public long timeoutMillis;

        public TimeoutTask(long timeoutMillis) {
            this.timeoutMillis = timeoutMillis;
        }

        @Override
        public void run() {
            if (requestHandle != null) {
                CheckUtils.logDebug(tag, StringResolver.resolve(""), debugEnabled);
                requestHandle.cancel();
            }

            // A timeout is delivered through notifySuccess with status 1 and errcode 101005,
            // passing the last error as the key; if a result was already delivered, the callback
            // is null and nothing happens.
            notifySuccess(1, StringResolver.resolve(""), 101005, null,
                    DebugLog.getInfo().lastError);
        }
    }
}
