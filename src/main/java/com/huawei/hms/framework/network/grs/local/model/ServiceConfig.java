package com.huawei.hms.framework.network.grs.local.model;

/** A service of an app's local GRS configuration. */
public class ServiceConfig {
    private final String serviceName;

    public ServiceConfig(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getServiceName() { return serviceName; }
}
