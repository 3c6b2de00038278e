package com.alipay.sdk.app.report;

import app.sdk.core.device.TraceInfo;

/** The gateway request's name for recording a failure in the helpers' statistics. */
public final class NetworkTask {
    private NetworkTask() {
    }

    public static void logException(TraceInfo trace, String type, String code, Throwable error) {
        com.alipay.sdk.app.mdmdmmkdmkkm.mmdmddkmkdkdd_2.mmdmddkmkdkdd(trace, type, code, error);
    }
}
