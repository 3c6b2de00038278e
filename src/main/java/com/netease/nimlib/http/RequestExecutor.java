/*
 * Runs HttpClient2 requests on a background TaskExecutor and delivers each result to a
 * ResponseCallback on the main thread. The lazily created singleton must have init called first;
 * until then every enqueue method returns silently without invoking the callback. Each request
 * becomes a StringRequestTask or ByteRequestTask. The task performs the blocking call on a pool
 * thread and then posts the result to a Handler bound to the main looper.
 */
package com.netease.nimlib.http;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.gardalix.StringResolver;
import com.netease.nimlib.thumbnail.HttpUtils2;
import com.netease.nimlib.thread.TaskExecutor;

import java.util.Map;

public class RequestExecutor {
    private static RequestExecutor instance;

    /**
     * synchronized so that concurrent first calls still create a single instance.
     */
    public static synchronized RequestExecutor getInstance() {
        if (instance == null) {
            instance = new RequestExecutor();
        }
        return instance;
    }

    private RequestExecutor() {
    }

    private TaskExecutor executor;
    private Handler handler;
    private boolean initialized = false;

    /**
     * Second and later calls return at once, so the Context and pool arguments from the first call
     * stay in effect. Only the context's main looper is kept, through the Handler.
     */
    public void init(Context context) {
        if (initialized) {
            return;
        }
        String tag = StringResolver.resolve("");
        TaskExecutor.PoolConfig config = new TaskExecutor.PoolConfig(
                1,
                2,
                30 * 1000,
                true
        );
        executor = new TaskExecutor(tag, config);
        handler = new Handler(context.getMainLooper());

        initialized = true;
    }

    /**
     * The map goes into the URL through HttpUtils2.appendParams rather than being sent as headers.
     * The task receives null headers, a null body and hasBody false, so HttpClient2.get runs.
     */
    public void enqueueGet(
            String url, Map<String, String> headers, ResponseCallback callback
    ) {
        String urlWithParams = HttpUtils2.appendParams(url, headers);
        boolean hasBody = false;
        enqueue(urlWithParams, null, null, hasBody, callback);
    }

    /**
     * isPOST is stored in the task as hasBody; true selects HttpClient2.post and false selects
     * HttpClient2.get.
     */
    public void enqueue(
            String url, Map<String, String> headers, String body,
            boolean isPOST, ResponseCallback callback
    ) {
        if (!initialized) {
            return;
        }
        StringRequestTask task = new StringRequestTask(
                url, headers, body, callback, isPOST
        );
        executor.execute(task);
    }

    public void enqueuePost(
            String url, Map<String, String> headers, String body, ResponseCallback callback
    ) {
        boolean hasBody = true;
        enqueue(url, headers, body, hasBody, callback);
    }

    /**
     * Kept separate from enqueue because the body is byte[]; this task goes through
     * HttpClient2.executeWithBody.
     */
    public void enqueuePostBytes(
            String url, Map<String, String> headers, byte[] body, ResponseCallback callback
    ) {
        if (!initialized) {
            return;
        }
        ByteRequestTask task = new ByteRequestTask(url, headers, body, callback);
        executor.execute(task);
    }

    /**
     * Receives the fields of HttpResponse2 on the main thread. body is non-null only for status
     * 200, statusCode is 0 when no response code was read, and error holds any caught throwable.
     */
    public interface ResponseCallback {
        void onResponse(String body, int statusCode, Throwable error);
    }

    public class StringRequestTask implements Runnable {

        private String url;
        private Map<String, String> headers;
        private String body;
        private ResponseCallback callback;
        private boolean hasBody;

        public StringRequestTask(
                String url, Map<String, String> headers, String body, ResponseCallback callback,
                boolean hasBody
        ) {
            this.url = url;
            this.headers = headers;
            this.body = body;
            this.callback = callback;
            this.hasBody = hasBody;
        }

        /**
         * Executes on a pool thread, where the blocking HTTP call runs; only the finished result
         * is posted to the main-thread handler.
         */
        @Override
        public void run() {
            HttpClient2.HttpResponse2<String> httpResp;
            if (this.hasBody) {
                httpResp = HttpClient2.post(this.url,this.headers,this.body);
            } else {
                httpResp = HttpClient2.get(this.url,this.headers);
            }
            // Copied to a final local so the anonymous Runnable can capture it.
            final HttpClient2.HttpResponse2<String> response = httpResp;

            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (StringRequestTask.this.callback != null) {
                        StringRequestTask.this.callback.onResponse(
                                response.body, response.statusCode, response.error);
                    }
                }
            });
        }
    }

    public class ByteRequestTask implements Runnable {

        private String url;
        private Map<String, String> headers;
        private byte[] data;
        private ResponseCallback callback;

        public ByteRequestTask(
                String url, Map<String, String> headers, byte[] body, ResponseCallback callback
        ) {
            this.url = url;
            this.headers = headers;
            this.data = body;
            this.callback = callback;
        }

        @Override
        public void run() {
            final HttpClient2.HttpResponse2<String> response =
                    HttpClient2.executeWithBody(this.url, this.headers, this.data);

            handler.post(() -> deliverResponse(response));
        }

        /**
         * Runs on the main thread and does nothing when callback is null. The log tag is a
         * resolved prefix plus the status code, and the message falls back to a resolved string
         * when body is null.
         */
        private void deliverResponse(HttpClient2.HttpResponse2<String> response) {
            if (callback != null) {
                Log.i(StringResolver.resolve("") + response.statusCode,
                        response.body == null ? StringResolver.resolve("") : response.body);

                callback.onResponse(response.body, response.statusCode, response.error);
            }
        }
    }
}
