// Stand-in for the Meizu push SDK (push-internal, not served): com.meizu.cloud.pushsdk.net.response.CallResult, the outcome of a push-server call: data on success, else the error.
package com.meizu.cloud.pushsdk.net.response;

import com.meizu.cloud.pushsdk.net.error.PushException;

public class CallResult {
    private final Object data;
    private final PushException error;

    protected CallResult(Object data, PushException error) {
        this.data = data;
        this.error = error;
    }

    public static CallResult success(Object data) {
        return new CallResult(data, null);
    }

    public static CallResult failure(PushException error) {
        return new CallResult(null, error);
    }

    public boolean isSuccess() {
        return error == null;
    }

    public Object getData() {
        return data;
    }

    public PushException getError() {
        return error;
    }
}
