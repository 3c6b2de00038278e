package com.huawei.hms.framework.network.grs.local.model;

import java.util.Map;

/** An app's local GRS configuration: its name, package and services by name. */
public class AppConfig {
    private final String appName;
    private final String packageName;
    private final Map<String, ServiceConfig> services;

    public AppConfig(String appName, String packageName, Map<String, ServiceConfig> services) {
        this.appName = appName;
        this.packageName = packageName;
        this.services = services;
    }

    public String getAppName() { return appName; }
    public String getPackageName() { return packageName; }
    public Map<String, ServiceConfig> getServices() { return services; }
}
