package com.efs.sdk.base.http;

import com.efs.sdk.base.core.util.http.HttpUtilImpl;

/**
 * Which HTTP implementation the SDK sends through (its own HttpURLConnection one unless set).
 */
public final class HttpEnv {
    private static final HttpEnv INSTANCE = new HttpEnv();
    private volatile IHttpUtil httpUtil = HttpUtilImpl.getInstance();

    public static HttpEnv getInstance() {
        return INSTANCE;
    }

    public IHttpUtil getHttpUtil() {
        return httpUtil;
    }

    public void setHttpUtil(IHttpUtil util) {
        if (util != null) {
            this.httpUtil = util;
        }
    }
}
