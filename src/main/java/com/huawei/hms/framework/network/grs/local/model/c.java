package com.huawei.hms.framework.network.grs.local.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A service of the route configuration: its name, how its country is chosen, its endpoints and groups. */
public class c {
    private String name;
    private String routeBy;
    private final Map<String, d> endpoints = new HashMap<>(16);
    private List<b> countryGroups = new ArrayList<>(16);

    public void a(String name) {
        this.name = name;
    }

    public void c(String routeBy) {
        this.routeBy = routeBy;
    }

    public void a(String countryGroup, d endpoint) {
        endpoints.put(countryGroup, endpoint);
    }

    public void a(List<b> countryGroups) {
        this.countryGroups = countryGroups;
    }

    public String a() {
        return name;
    }

    public String b() {
        return routeBy;
    }

    public List<b> c() {
        return countryGroups;
    }

    public d b(String countryGroup) {
        return endpoints.get(countryGroup);
    }
}
