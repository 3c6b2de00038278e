/*
 * Performs one HTTPS request to the task's URL and turns the outcome, either a status with headers
 * and body or an IOException, into a ServerResponse. The response is stamped with the URL, request
 * type and timing, handed to any registered callback and returned. As a Callable it can be
 * submitted to an executor, where call simply runs execute.
 */
package com.huawei.hms.framework.network.grs.query;

import android.content.Context;
import android.os.SystemClock;

import com.gardalix.StringResolver;
import com.huawei.hms.framework.common.IoUtils;
import com.huawei.hms.framework.common.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.net.ssl.HttpsURLConnection;

/**
 * 创建实际路由地址http请求的Task类
 */
public class GrsRequestTask extends GrsBaseTask implements Callable {

    private static final String TAG = "";

    public GrsRequestTask(String url, int requestType,
                          GrsParams grsParam, Context context, String appName) {
        super(url, requestType, grsParam, context, appName);

    }

    @Override
    public Object call() {
        return execute();
    }

    /**
     * Returns null without calling the callback when no connection is obtained; every other path,
     * including an IOException, yields a response.
     */
    public ServerResponse execute() {
        Logger.i(TAG, StringResolver.resolve(""));
        long start = 0;
        long startTimeMillis = 0;
        ServerResponse response;
        try {
            // Elapsed realtime measures the cost, while wall-clock millis record the start and
            // end; after either branch the variable start is reused to hold the end wall-clock
            // time.
            start = SystemClock.elapsedRealtime(); // Gets the time since boot.
            startTimeMillis = System.currentTimeMillis();
            HttpsURLConnection connection = com.huawei.hms.framework.network.grs.c.a.a.a(getUrl(),
                getContext(), getAppName());

            if (connection == null) {
                Logger.w(TAG, StringResolver.resolve(""));
                return null;
            }

            connection.setRequestMethod(StringResolver.resolve(""));
            connection.connect();
            InputStream inputStream = null;

            int responseCode = connection.getResponseCode();
            byte[] rawData = null;
            // The body is read only for HTTP 200, so other statuses reach ServerResponse with null
            // raw data; the stream is closed in finally even if reading fails.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                try {
                    inputStream = connection.getInputStream();
                    rawData = IoUtils.toByteArray(inputStream);
                } finally {
                    IoUtils.closeSecure(inputStream);
                }
            }
            // Headers are read before disconnecting, and ServerResponse's constructor then parses
            // them together with the body.
            Map<String, List<String>> responseHeaders = connection.getHeaderFields();
            connection.disconnect();

            long cost = SystemClock.elapsedRealtime() - start;
            long endTimeMillis = System.currentTimeMillis();
            response = new ServerResponse(responseCode, responseHeaders, rawData, cost);
            start = endTimeMillis;
        } catch (IOException e) {
            long cost = SystemClock.elapsedRealtime() - start;
            long endTimeMillis = System.currentTimeMillis();
            Logger.w(TAG, StringResolver.resolve(""), e);
            response = new ServerResponse(e, cost);
            start = endTimeMillis;
        }
        response.setUrl(getUrl());
        response.setRequestType(getRequestType());
        response.setStartTimeMillis(startTimeMillis);
        response.setEndTimeMillis(start);
        if (getCallback() != null) {
            getCallback().onResult(response);
        }
        return response;
    }

}
