package com.netease.neliveplayer.util.thread;

import android.os.Handler;

/** Named worker queues of the player (one thread each). */
public final class WorkerExecutor extends HandlerManager {

    private static final WorkerExecutor instance = new WorkerExecutor();

    private WorkerExecutor() {
    }

    public static WorkerExecutor getInstance() {
        return instance;
    }

    public Handler getQueue(String name) {
        return getHandler(name);
    }
}
