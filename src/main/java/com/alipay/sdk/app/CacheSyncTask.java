package com.alipay.sdk.app;

import java.util.List;

import app.deviceinfo.RemoteConfig;

/** The wallet packages the device report checks (the configuration's rules). */
public final class CacheSyncTask {
    public static final List<RemoteConfig.ConfigRule> token = RemoteConfig.getInstance().getRules();

    private CacheSyncTask() {
    }
}
