// Stand-in for the vivo Push SDK's command worker singleton (vendor jar, not served; the name is the
// project's rename of the vendor's obfuscated one): the client stops it once its receiver is disabled.
package com.vivo.push.sdk;

public final class mdkkdkdmddmkm_2 {
    private static final mdkkdkdmddmkm_2 INSTANCE = new mdkkdkdmddmkm_2();
    private volatile boolean stopped;

    public static mdkkdkdmddmkm_2 mdkkdkdmddmkm() {
        return INSTANCE;
    }

    /** Stops the worker: no further commands are taken. */
    public void mmdmddkmkdkdd() {
        stopped = true;
    }

    public boolean isStopped() {
        return stopped;
    }
}
