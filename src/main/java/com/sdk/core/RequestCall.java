package com.sdk.core;

import com.sdk.config.SdkFlags;
import com.sdk.download.ReadLimiter;
import com.sdk.download.ResponseReader;
import com.sdk.listener.ResultListener;
import com.sdk.request.RequestResult;
import com.sdk.task.BackgroundTask;

import java.net.HttpURLConnection;

/**
 * A sent request: runs on {@link BackgroundTask}'s executor, follows its state and hands the reply (or the
 * failure) to its listener on the main thread. Cancelling it stops reading the reply.
 */
public class RequestCall<T> extends BackgroundTask<Object, Object, Object> implements ReadLimiter {

    public enum State {
        PENDING, STARTED, LOADING, FAILED, SUCCEEDED, CANCELLED
    }

    public volatile State state = State.PENDING;
    public boolean executed;
    public final ResultListener<T> listener;
    public final RequestInfo.Options options;
    public String url;
    public String extraArgument;
    public boolean hasExtraArgument;
    public Boolean extraFlag;
    public Boolean extraSwitch;
    public Boolean optionFlag;
    public long startTime;

    public RequestCall(RequestInfo<T> info) {
        this.listener = info.params.getCallback();
        this.options = new RequestInfo.Options(info.params.getEncoding(), info.params.getPath());
    }

    public void cancel() {
        state = State.CANCELLED;
        cancelled.set(true);
        future.cancel(true);
    }

    /** The body when no connection could be had: none. */
    public String defaultResponseBody() {
        return "";
    }

    /** Reads the reply: code 0 with the body for HTTP 200, else the HTTP status with the body. */
    public RequestResult readResponse(RequestInfo<?> requestInfo, HttpURLConnection connection) throws Exception {
        try {
            int status = connection.getResponseCode();
            String body = new ResponseReader().readBody(connection, this, SdkFlags.defaultCharset);
            return new RequestResult(status == HttpURLConnection.HTTP_OK ? 0 : status, body, false);
        } finally {
            connection.disconnect();
        }
    }

    @Override
    public boolean updateProgress(long total, long read, boolean force) {
        if (state == State.CANCELLED) {
            return false;
        }
        if (force) {
            publishProgress(2, total, read);
        }
        return true;
    }
}
