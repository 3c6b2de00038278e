package com.huawei.hms.framework.network.grs.local.model;

import java.util.HashSet;
import java.util.Set;

/** A country group of the route configuration: its name, description, and the country codes it covers. */
public class b {
    private String name;
    private String description;
    private String extra;
    private Set<String> countries = new HashSet<>(16);

    public void a(String name) {
        this.name = name;
    }

    public void b(String description) {
        this.description = description;
    }

    public void c(String extra) {
        this.extra = extra;
    }

    public void a(Set<String> countries) {
        this.countries = countries;
    }

    public String a() {
        return name;
    }

    public Set<String> b() {
        return countries;
    }
}
