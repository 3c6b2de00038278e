package app.cache.facade;

import app.cache.loader.ResourceRequest;

/** Holds the analytics instance the builder made; the static facade records through it. */
final class InstanceHolder {
    private static final InstanceHolder instance = new InstanceHolder();
    private volatile ResourceRequest current;

    private InstanceHolder() {
    }

    static InstanceHolder getInstance() {
        return instance;
    }

    boolean hasCurrent() {
        return current != null;
    }

    ResourceRequest getCurrent() {
        return current;
    }

    void setRequest(ResourceRequest request) {
        current = request;
    }
}
