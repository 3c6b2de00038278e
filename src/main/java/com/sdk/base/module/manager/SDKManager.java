package com.sdk.base.module.manager;

import com.sdk.base.api.CallBack;
import com.sdk.crypto.RandomStrings;

/** Base of the SDK's managers: whether replies are cached, and answering a request that can't be sent. */
public class SDKManager {

    private static boolean useCache = true;

    public static boolean useCache() {
        return useCache;
    }

    protected <T> void toFailed(CallBack<T> callBack, int code, String message) {
        if (callBack != null) {
            callBack.onFailed(1, code, message, RandomStrings.randomString(20));
        }
    }
}
