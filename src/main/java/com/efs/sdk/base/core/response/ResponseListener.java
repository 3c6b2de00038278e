/*
 * Receives HTTP callbacks as a single shared listener. onResult hands the raw response to
 * ServerClient.handleResponse, which checks the body and can mark it as failed. onError and
 * onSuccess record the HTTP code, business code and URL with StatManager, and onSuccess also
 * reports a size value carried in the response extras.
 */
package com.efs.sdk.base.core.response;

import android.text.TextUtils;

import com.gardalix.StringResolver;
import com.efs.sdk.base.core.controller.ControllerCenter;
import com.efs.sdk.base.core.stat.StatManager;
import com.efs.sdk.base.core.stat.WaRecordLog;
import com.efs.sdk.base.core.util.async.RequestTask;
import com.efs.sdk.base.http.AbsHttpListener;
import com.efs.sdk.base.http.HttpResponse;
import com.efs.sdk.base.protocol.record.AbsRecordLog;

public final class ResponseListener extends AbsHttpListener {
    public static ResponseListener getInstance() {
        return a.a;
    }

    private ResponseListener() {
    }

    @Override
    public final void onResult(RequestTask task, Object response) {
        HttpResponse resp = (HttpResponse) response;
        if (resp != null) {
            ServerClient.getInstance();
            ServerClient.handleResponse(resp);
        }
    }

    @Override
    public final void onError(HttpResponse response) {
        if (response == null) {
            return;
        }
        a(response);
    }

    @Override
    public final void onSuccess(HttpResponse response) {
        a(response);
        // Integer.parseInt throws NumberFormatException for a non-numeric value; the stat record
        // is sent only when a reporter exists and WA statistics are enabled.
        if (response.extra.containsKey(StringResolver.resolve(""))) {
            String diff = response.extra.get(StringResolver.resolve(""));
            if (!TextUtils.isEmpty(diff)) {
                int diffSize = Integer.parseInt(diff);
                StatManager stat = StatManager.StatManagerBuilder.getInstance();
                if (stat.reporter != null && ControllerCenter.getGlobalEnvStruct().isEnableWaStat()) {
                    AbsRecordLog log = new WaRecordLog(StringResolver.resolve(""), StringResolver.resolve(""), stat.env.source);
                    log.put(StringResolver.resolve(""), diffSize);
                    stat.reporter.send(log);
                }
            }
        }
    }

    private static void a(HttpResponse response) {
        StatManager stat = StatManager.StatManagerBuilder.getInstance();
        stat.recordHttpResult(String.valueOf(response.getHttpCode()), response.getBizCode(), response.getReqUrl());
    }

    /**
     * Holder class: the JVM creates the instance once, on first access through getInstance,
     * without explicit locking.
     */
    static final class a {
        private static final ResponseListener a = new ResponseListener();
    }
}
