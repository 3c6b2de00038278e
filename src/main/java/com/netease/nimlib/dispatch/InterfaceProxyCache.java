/*
 * Hands out one object per interface type: g.a creates it on first request, and later requests
 * reuse it. Lookups lock the map, so concurrent callers get the same instance.
 */
package com.netease.nimlib.dispatch;

import com.gardalix.StringResolver;

import java.util.HashMap;
import java.util.Map;

public final class InterfaceProxyCache {
    private final Map<Class<?>, Object> instances = new HashMap();

    public InterfaceProxyCache() {
    }

    public <T> T getInstance(Class<T> interfaceClass) {
        // Classes that are not interfaces are rejected with IllegalArgumentException before any
        // lookup.
        if(!interfaceClass.isInterface()) {
            throw new IllegalArgumentException(StringResolver.resolve("") + interfaceClass);
        } else {
            synchronized(this.instances) {
                Object proxy = this.instances.get(interfaceClass);
                if(proxy == null) {
                    proxy = g.a(interfaceClass);
                    this.instances.put(interfaceClass, proxy);
                }

                return (T) proxy;
            }
        }
    }
}
