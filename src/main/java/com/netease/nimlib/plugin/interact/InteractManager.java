package com.netease.nimlib.plugin.interact;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The plugins' offers to the core, by interface. */
public final class InteractManager {

    private static final InteractManager instance = new InteractManager();

    private final Map<Class<?>, Object> interactors = new ConcurrentHashMap<>();

    public static InteractManager getInstance() {
        return instance;
    }

    public <T> void register(Class<T> type, T impl) {
        if (impl == null) {
            interactors.remove(type);
        } else {
            interactors.put(type, impl);
        }
    }

    public Object getInteractor(Class<?> type) {
        return interactors.get(type);
    }

    public Object getPlugin(Class<?> type) {
        return getInteractor(type);
    }
}
