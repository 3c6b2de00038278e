// Stand-in for the vivo Push SDK's command worker singleton (vendor jar, not served; named here from its use,
// not after the vendor's obfuscated name): the client stops it once its receiver is disabled.
package com.vivo.push.sdk;

public final class CommandWorker {
    private static final CommandWorker INSTANCE = new CommandWorker();
    private volatile boolean stopped;

    public static CommandWorker getInstance() {
        return INSTANCE;
    }

    /** Stops the worker: no further commands are taken. */
    public void stop() {
        stopped = true;
    }

    public boolean isStopped() {
        return stopped;
    }
}
