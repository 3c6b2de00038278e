package com.sdk.cache;

import java.util.HashMap;

/** Expiry times (ms) by key: a key whose time has passed counts as absent. */
public class ExpiryMap<K, V extends Long> extends HashMap<K, V> {

    public ExpiryMap(int initialCapacity, float loadFactor) {
        super(initialCapacity, loadFactor);
    }

    @Override
    public boolean containsKey(Object key) {
        V expiresAt = super.get(key);
        if (expiresAt == null) {
            return false;
        }
        if (expiresAt < System.currentTimeMillis()) {
            super.remove(key);
            return false;
        }
        return true;
    }

    public void removeExpiry(Object key) {
        super.remove(key);
    }
}
