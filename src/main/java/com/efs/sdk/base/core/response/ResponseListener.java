package com.efs.sdk.base.core.a;

import android.text.TextUtils;

import com.gardalix.StringResolver;
import com.efs.sdk.base.core.controller.ControllerCenter;
import com.efs.sdk.base.core.f.f;
import com.efs.sdk.base.http.AbsHttpListener;
import com.efs.sdk.base.http.HttpResponse;
import com.efs.sdk.base.protocol.record.AbsRecordLog;

public final class b extends AbsHttpListener {
    public static b a() {
        return a.a;
    }

    private b() {
    }

    @Override
    public final void a(com.efs.sdk.base.core.util.a.c task, Object response) {
        HttpResponse resp = (HttpResponse) response;
        if (resp != null) {
            com.efs.sdk.base.core.a.a.a();
            com.efs.sdk.base.core.a.a.a(resp);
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
        if (response.extra.containsKey(StringResolver.resolve(""))) {
            String diff = response.extra.get(StringResolver.resolve(""));
            if (!TextUtils.isEmpty(diff)) {
                int diffSize = Integer.parseInt(diff);
                f.a holder = null;
                f stat = holder.a();
                if (stat.b != null && ControllerCenter.getGlobalEnvStruct().isEnableWaStat()) {
                    AbsRecordLog log = new com.efs.sdk.base.core.f.b(StringResolver.resolve(""), StringResolver.resolve(""), stat.a.c);
                    log.put(StringResolver.resolve(""), diffSize);
                    stat.b.send(log);
                }
            }
        }
    }

    private static void a(HttpResponse response) {
        f.a holder = null;
        f stat = holder.a();
        stat.a(String.valueOf(response.getHttpCode()), response.getBizCode(), response.getReqUrl());
    }

    static final class a {
        private static final b a = new b();
    }
}
