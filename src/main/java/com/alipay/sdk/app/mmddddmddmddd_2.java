package com.alipay.sdk.app;

import com.gardalix.StringResolver;

/** Result status of a payment: its code (the wallet's public result codes) and its memo. */
public enum mmddddmddmddd_2 {
    /** paid */
    a(9000),
    /** failed */
    b(4000),
    /** network error */
    c(6002),
    /** cancelled */
    d(6001),
    /** repeated request */
    e(5000),
    /** bad parameters */
    f(4001),
    /** payment being processed */
    g(8000);

    private final int code;

    mmddddmddmddd_2(int code) {
        this.code = code;
    }

    public int a() {
        return code;
    }

    public String b() {
        return StringResolver.resolve("");
    }

    /** The status with this code, failed for an unknown one. */
    public static mmddddmddmddd_2 b(int code) {
        for (mmddddmddmddd_2 status : values()) {
            if (status.code == code) {
                return status;
            }
        }
        return b;
    }
}
