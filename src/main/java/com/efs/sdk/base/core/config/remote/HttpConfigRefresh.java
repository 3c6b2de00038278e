/*
 * Default refresh action that fetches config text over HTTP from the URL ConfigManager builds,
 * sending a signed query as the only request parameter. It returns an empty string when offline or
 * when no attempt succeeds, and it tries at most three times.
 */
package com.efs.sdk.base.core.config.remote;

import android.text.TextUtils;

import com.gardalix.StringResolver;
import com.efs.sdk.base.IConfigRefreshAction;
import com.efs.sdk.base.core.controller.ControllerCenter;
import com.efs.sdk.base.core.response.RequestParams;
import com.efs.sdk.base.core.response.ResponseListener;
import com.efs.sdk.base.core.response.ServerClient;
import com.efs.sdk.base.core.util.Log;
import com.efs.sdk.base.core.util.NetworkUtil;
import com.efs.sdk.base.core.util.http.HttpRequest;
import com.efs.sdk.base.core.util.http.HttpResponseTask;
import com.efs.sdk.base.http.HttpResponse;

import java.util.HashMap;
import java.util.Map;

public final class HttpConfigRefresh implements IConfigRefreshAction {
    @Override // com.efs.sdk.base.IConfigRefreshAction
    public final String refresh() {
        if (!NetworkUtil.isConnected(ControllerCenter.getGlobalEnvStruct().mAppContext)) {
            Log.i(StringResolver.resolve(""), StringResolver.resolve(""));
            return "";
        }
        String buildUrl = ConfigManager.getInstance().buildUrl(true);
        RequestParams create = RequestParams.create();
        String str = "";
        // A retry happens only when the failure's business code equals one fixed value; any other
        // failure returns "" at once, and three such failures in a row leave str empty.
        for (int i = 0; i < 3; i++) {
            ServerClient serverClient = ServerClient.getInstance();
            // The signed query is rebuilt on each attempt from the same RequestParams.
            String buildSignedQuery = create.buildSignedQuery();
            String concat = buildUrl + StringResolver.resolve("");
            if (serverClient.logEnabled) {
                Log.i(StringResolver.resolve(""), StringResolver.resolve("").concat(String.valueOf(concat)));
            }
            Map<String, String> hashMap = new HashMap<>(1);
            hashMap.put(StringResolver.resolve(""), buildSignedQuery);
            HttpResponseTask build = new HttpRequest(concat).setParams(hashMap).setListener(ResponseListener.getInstance()).build();
            // The request method is set after build, directly on the built task's request.
            build.request.method = StringResolver.resolve("");
            HttpResponse execute = build.execute();
            if (execute.succ) {
                str = execute.data;
                break;
            } else if (TextUtils.isEmpty(execute.getBizCode()) || !StringResolver.resolve("").equals(execute.getBizCode())) {
                return "";
            }
        }
        Log.i(StringResolver.resolve(""), StringResolver.resolve("").concat(String.valueOf(str)));
        return str;
    }

    /**
     * The holder class creates the instance once, when getInstance first touches it.
     */
    public static HttpConfigRefresh getInstance() {
        return InstanceHolder.INSTANCE;
    }

    static final class InstanceHolder {
        private static final HttpConfigRefresh INSTANCE = new HttpConfigRefresh();
    }
}
