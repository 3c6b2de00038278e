package com.huawei.hms.framework.network.grs.local.model;

import java.util.HashMap;
import java.util.Map;

/** The endpoints of a service for one country group: the group's name and the URLs by key. */
public class d {
    private String countryGroup;
    private Map<String, String> urls = new HashMap<>(16);

    public void a(String countryGroup) {
        this.countryGroup = countryGroup;
    }

    public void a(Map<String, String> urls) {
        this.urls = urls;
    }

    public String a() {
        return countryGroup;
    }

    public Map<String, String> b() {
        return urls;
    }
}
