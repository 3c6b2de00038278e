package com.tencent.open.report;

import android.os.Bundle;

/** The QQ SDK's login statistics: a login event is added to the operation reports of {@link ReportManager}. */
public final class d {

    private static final d INSTANCE = new d();

    public static d a() {
        return INSTANCE;
    }

    public void a(String openId, String appId, String... values) {
        Bundle params = new Bundle();
        params.putString("openid", openId);
        params.putString("appid", appId);
        for (int i = 0; i < values.length; i++) {
            params.putString(String.valueOf(i), values[i]);
        }
        ReportManager.getInstance().addReport(params, appId, false);
    }
}
