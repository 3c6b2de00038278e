package com.efs.sdk.net.data.collect;

import java.io.IOException;
import java.io.InputStream;

/**
 * Hooks of the request-timing collector around one HTTP request.
 */
public interface RequestInterceptor {

    interface RequestInfo {
        String id();

        String host();

        String ip();

        byte[] body() throws IOException;
    }

    interface ResponseInfo {
        String id();

        int statusCode();
    }

    void onRequestStarted(RequestInfo request);

    String nextRequestId();

    void onResponseReceived(ResponseInfo response);

    InputStream interceptResponseStream(String url, String contentEncoding, String transferEncoding, InputStream inputStream);

    void onReset();
}
