// Stand-in for HMS network-common/network-grs (Huawei's repository, not Maven Central): com.huawei.hms.framework.common.ExceptionCode.
package com.huawei.hms.framework.common;

public final class ExceptionCode {
    private ExceptionCode() {
    }

    /** A code for the kind of network failure. */
    public static int getErrorCodeFromException(Exception e) {
        if (e == null) {
            return 0;
        }
        if (e instanceof java.net.SocketTimeoutException) {
            return 10000802;
        }
        if (e instanceof java.net.UnknownHostException) {
            return 10000801;
        }
        if (e instanceof javax.net.ssl.SSLException) {
            return 10000803;
        }
        return 10000800;
    }
}
