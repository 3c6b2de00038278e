package com.huawei.hms.framework.network.grs.query;

import android.content.Context;

import java.util.concurrent.Callable;

import com.huawei.hms.framework.network.grs.local.LocalConfigStore;
import com.huawei.hms.framework.network.grs.local.model.AppConfig;

/**
 * One request to a GRS server URL: its index among the URLs, who takes the answer, and the app name.
 * The request posts the app's service list when a local configuration names services, else it is a GET.
 */
public class GrsBaseTask {
    private final String url;
    private final int requestType;
    private final GrsParams callback;
    private final Context context;
    private final String appName;
    /** The answer of the request, once made. */
    protected ServerResponse response;

    public GrsBaseTask(String url, int requestType, GrsParams callback, Context context, String appName) {
        this.url = url;
        this.requestType = requestType;
        this.callback = callback;
        this.context = context;
        this.appName = appName;
    }

    public Callable<ServerResponse> createCallable() {
        AppConfig config = LocalConfigStore.forPackage(context.getPackageName()).getAppConfig();
        if (config != null && config.getServices() != null && !config.getServices().isEmpty()) {
            final GrsRequestTask2 post = new GrsRequestTask2(url, requestType, callback, context, appName);
            return () -> (ServerResponse) post.call();
        }
        final GrsRequestTask get = new GrsRequestTask(url, requestType, callback, context, appName);
        return get::execute;
    }

    public String getUrl() { return url; }
    public int getRequestType() { return requestType; }
    public GrsParams getCallback() { return callback; }
    public Context getContext() { return context; }
    public String getAppName() { return appName; }
}
