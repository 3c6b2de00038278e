package com.huawei.hms.framework.network.grs.local;

import com.huawei.hms.framework.network.grs.local.model.AppConfig;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The local GRS app configuration of each package, once one was set. */
public final class LocalConfigStore {
    private static final Map<String, LocalConfigStore> stores = new ConcurrentHashMap<>();
    private volatile AppConfig appConfig;

    private LocalConfigStore() {
    }

    public static LocalConfigStore forPackage(String packageName) {
        LocalConfigStore store = stores.get(packageName);
        if (store == null) {
            store = new LocalConfigStore();
            LocalConfigStore previous = stores.putIfAbsent(packageName, store);
            if (previous != null) {
                store = previous;
            }
        }
        return store;
    }

    public AppConfig getAppConfig() {
        return appConfig;
    }

    public void setAppConfig(AppConfig appConfig) {
        this.appConfig = appConfig;
    }
}
