package com.alipay.sdk.app;

/** Whether the payment helpers run against the sandbox (then the sandbox wallet package is used). */
public final class mmdmddkmkdkdd_2 {
    private static volatile boolean sandbox;

    private mmdmddkmkdkdd_2() {
    }

    public static boolean mmdmddkmkdkdd() {
        return sandbox;
    }

    public static void setSandbox(boolean enabled) {
        sandbox = enabled;
    }
}
