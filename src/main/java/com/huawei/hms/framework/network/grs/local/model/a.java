package com.huawei.hms.framework.network.grs.local.model;

import java.util.HashMap;
import java.util.Map;

/** The route configuration of an app read from its asset: version, expiry and its services by name. */
public class a {
    private String version;
    private long expireTime;
    private final Map<String, c> services = new HashMap<>(16);

    public void a(String version) {
        this.version = version;
    }

    public void a(long expireTime) {
        this.expireTime = expireTime;
    }

    public void a(String serviceName, c service) {
        services.put(serviceName, service);
    }

    public c b(String serviceName) {
        return services.get(serviceName);
    }

    public String a() {
        return version;
    }

    public long b() {
        return expireTime;
    }

    public Map<String, c> c() {
        return services;
    }
}
