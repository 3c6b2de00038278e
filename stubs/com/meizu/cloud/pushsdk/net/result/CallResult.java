// Stand-in for the Meizu push SDK (push-internal, not served): com.meizu.cloud.pushsdk.net.result.CallResult, a push-server call with a typed result (the answer's JSON text).
package com.meizu.cloud.pushsdk.net.result;

import com.meizu.cloud.pushsdk.net.error.PushException;

public class CallResult<T> extends com.meizu.cloud.pushsdk.net.response.CallResult {
    public CallResult(T result, PushException error) {
        super(result, error);
    }

    @SuppressWarnings("unchecked")
    public T getResult() {
        return (T) getData();
    }
}
