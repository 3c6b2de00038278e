// Stand-in for the HMS Core SDK (not on Maven Central): com.huawei.hms.push.constant.a (obfuscated), the push error codes: a success (0), g an unknown code, ap a failed token hand-over.
package com.huawei.hms.push.constant;

import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;

public enum a {
    a(0), g(-1), ap(-2);

    private final int code;

    a(int code) {
        this.code = code;
    }

    public int a() {
        return code;
    }

    /** The error with this code, g for a code not in the table. */
    public static a a(int code) {
        for (a error : values()) {
            if (error.code == code) {
                return error;
            }
        }
        return g;
    }

    public static ApiException a(a error) {
        return new ApiException(new Status(error.code, error.name()));
    }
}
