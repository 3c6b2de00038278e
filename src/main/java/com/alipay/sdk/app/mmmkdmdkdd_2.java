package com.alipay.sdk.app;

import java.util.List;

import app.deviceinfo.RemoteConfig;

/** Dynamic configuration of the payment helpers: the wallet packages, the token and whether it is off. */
public final class mmmkdmdkdd_2 {
    public static final List<RemoteConfig.ConfigRule> kddkmkmm = RemoteConfig.getInstance().getRules();

    private mmmkdmdkdd_2() {
    }

    public static String mmdmddkmkdkdd() {
        return RemoteConfig.getInstance().getToken();
    }

    public static boolean mdkkdkdmddmkm() {
        return RemoteConfig.getInstance().isTokenDisabled();
    }
}
