/*
 * Performs one GRS server query over HTTPS on the calling thread and packages the outcome as a
 * ServerResponse. doRequest gets a connection from a helper and posts the JSON body that
 * buildRequestBody builds from the service names in the package's local AppConfig. It reads the
 * body only on HTTP 200 and records the headers and the elapsed time. An IOException anywhere in
 * that sequence yields an error ServerResponse instead. Either result is stored in the inherited
 * response field, stamped with URL, request type and wall-clock start and end times, passed to any
 * callback set on the base task, and returned; call() delegates so the task can run on an
 * executor.
 */
package com.huawei.hms.framework.network.grs.query;

import android.content.Context;
import android.os.SystemClock;

import com.gardalix.StringResolver;
import com.huawei.hms.framework.common.IoUtils;
import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.local.LocalConfigStore;
import com.huawei.hms.framework.network.grs.local.model.AppConfig;
import com.huawei.hms.framework.network.grs.local.model.ServiceConfig;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.Callable;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GrsRequestTask2 extends GrsBaseTask implements Callable {
    private static final String TAG;

    static {
        TAG = "";
    }

    public GrsRequestTask2(String url, int requestType, GrsParams params, Context context, String appName) {
        super(url, requestType, params, context, appName);
    }

    /**
     * Collects the service name of every ServiceConfig in the package's AppConfig into a set, so a
     * name used by several entries is sent once, then wraps the names as one JSON array under a
     * single key. It returns an empty string when there is no config, no services, or the JSON put
     * fails, and doRequest writes that empty string as the body all the same.
     */
    private String buildRequestBody() {
        // 组装服务名列表
        Set<String> serviceNames = new HashSet();
        // 获取配置对象
        AppConfig appConfig = LocalConfigStore.forPackage(this.getContext().getPackageName()).getAppConfig();
        if (appConfig == null) {
            Logger.w(TAG, StringResolver.resolve(""));
            return "";
        }
        // 配置的服务列表（ServiceConfig 对象）
        Map services = appConfig.getServices();
        if (services != null && !services.isEmpty()) {
            Iterator iterator = services.entrySet().iterator();

            while(iterator.hasNext()) {
                Entry entry = (Entry)iterator.next();
                serviceNames.add(((ServiceConfig)entry.getValue()).getServiceName());
            }

            if (serviceNames.isEmpty()) {
                return "";
            } else {
                JSONObject requestJson = new JSONObject();
                JSONArray requestArray = new JSONArray();
                // HashSet iteration order is unspecified, so the order of names in the array is
                // not fixed between runs.
                Iterator nameIterator = serviceNames.iterator();

                while(nameIterator.hasNext()) {
                    String name = (String)nameIterator.next();
                    requestArray.put(name);
                }

                try {
                    requestJson.put(StringResolver.resolve(""), requestArray);
                } catch (JSONException e) {
                    return "";
                }

                Logger.v(TAG, StringResolver.resolve(""), requestJson.toString(), appConfig.getPackageName());
                return requestJson.toString();
            }
        } else {
            return "";
        }
    }

    @Override
    public Object call() {
        return this.doRequest();
    }

    public ServerResponse doRequest() {
        Logger.i(TAG, StringResolver.resolve(""));
        // The zero defaults keep both start values definitely assigned for the catch block and for
        // the stamping after it.
        long startTimeMillis = 0L;
        long startElapsed = 0L;

        long endTimeMillis;
        try {
            startElapsed = SystemClock.elapsedRealtime();
            // 请求开始时间戳
            startTimeMillis = System.currentTimeMillis();
            // 获取到连接HttpsURLConnection
            HttpsURLConnection connection = com.huawei.hms.framework.network.grs.c.a.a.a(this.getUrl(), this.getContext(), this.getAppName());
            InputStream inputStream = null;
            // This path returns null before response is set and without invoking the callback, so
            // callers of call() must handle a null result.
            if (connection == null) {
                Logger.w(TAG, StringResolver.resolve(""));
                return null;
            } else {
                // 设置请求头
                connection.setRequestProperty(StringResolver.resolve(""), StringResolver.resolve(""));
                // 设置请求方法
                connection.setRequestMethod(StringResolver.resolve(""));
                // setDoOutput(true) must come before getOutputStream, or the connection will not
                // accept a request body.
                connection.setDoOutput(true);
                connection.setDoInput(true);
                // 请求连接
                connection.connect();
                // 获取连接输出流
                OutputStream outputStream = connection.getOutputStream();
                // 写出数据
                outputStream.write(this.buildRequestBody().getBytes());
                // 关闭连接输出流
                outputStream.close();
                // 获取服务器的响应码
                int responseCode = connection.getResponseCode();
                byte[] body = null;
                // Only status 200 reads the body; any other code leaves body null and is still
                // reported with its code and headers.
                if (responseCode == 200) {
                    try {
                        // 获取服务器响应的数据输入流。
                        inputStream = connection.getInputStream();
                        body = IoUtils.toByteArray(inputStream);
                    } finally {
                        // Closing in finally releases the stream even if toByteArray throws; the
                        // IOException then reaches the outer catch.
                        IoUtils.closeSecure(inputStream);
                    }
                }
                // 响应头
                Map headers = connection.getHeaderFields();
                // 断开连接
                connection.disconnect();
                // elapsedRealtime gives the duration because wall-clock changes do not affect it,
                // while currentTimeMillis supplies the timestamps; for example, elapsed values
                // 5000 and 5230 record 230 ms.
                long endElapsed = SystemClock.elapsedRealtime();
                endTimeMillis = System.currentTimeMillis();
                response = new ServerResponse(responseCode, headers, body, endElapsed - startElapsed);
            }
        } catch (IOException e) {
            // Failures during connect, write or read end up here, and the duration still covers
            // the time up to the failure.
            long endElapsed = SystemClock.elapsedRealtime();
            endTimeMillis = System.currentTimeMillis();
            Logger.w(TAG, StringResolver.resolve(""), e);
            this.response = new ServerResponse(e, endElapsed - startElapsed);
        }

        // Both the success path and the IOException path reach this point with response assigned.
        this.response.setUrl(this.getUrl());
        this.response.setRequestType(this.getRequestType());
        this.response.setStartTimeMillis(startTimeMillis);
        this.response.setEndTimeMillis(endTimeMillis);
        if (this.getCallback() != null) {
            this.getCallback().onResult(this.response);
        }

        return this.response;
    }
}
