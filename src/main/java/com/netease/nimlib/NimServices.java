package com.netease.nimlib;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The core's services that start each time the link is ready. */
public final class NimServices {
    private static final NimServices services = new NimServices();

    private final List<Runnable> starters = new CopyOnWriteArrayList<>();

    public static NimServices getServices() {
        return services;
    }

    public void register(Runnable starter) {
        if (!starters.contains(starter)) {
            starters.add(starter);
        }
    }

    public void unregister(Runnable starter) {
        starters.remove(starter);
    }

    public void start() {
        for (Runnable r : starters) {
            r.run();
        }
    }
}
