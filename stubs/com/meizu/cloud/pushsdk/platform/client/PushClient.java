// Stand-in for the Meizu push SDK (push-internal, not served): com.meizu.cloud.pushsdk.platform.client.PushClient, the push server's HTTP API. The push server is not rebuilt: every call answers that it could not be reached.
package com.meizu.cloud.pushsdk.platform.client;

import android.content.Context;

import com.meizu.cloud.pushsdk.net.error.PushException;
import com.meizu.cloud.pushsdk.net.response.CallResult;

public class PushClient {
    protected final Context context;

    public PushClient(Context context) {
        this.context = context;
    }

    private static PushException unreachable() {
        PushException error = new PushException();
        error.setCode(-1);
        error.setText("push server not reachable");
        return error;
    }

    private static com.meizu.cloud.pushsdk.net.result.CallResult<String> unreachableResult() {
        return new com.meizu.cloud.pushsdk.net.result.CallResult<>(null, unreachable());
    }

    public com.meizu.cloud.pushsdk.net.result.CallResult<String> changeSwitchStatus(String action, String appId, String pushId, int type, boolean on) {
        return unreachableResult();
    }

    public com.meizu.cloud.pushsdk.net.result.CallResult<String> checkSwitchStatus(String action, String appId, String pushId) {
        return unreachableResult();
    }

    public com.meizu.cloud.pushsdk.net.result.CallResult<String> changeAllSwitchStatus(String action, String appId, String pushId, boolean on) {
        return unreachableResult();
    }

    public CallResult unregister(String action, String appId, String deviceId) {
        return CallResult.failure(unreachable());
    }

    /** Subscribes tags. */
    public CallResult create(String action, String appId, String pushId, String tags) {
        return CallResult.failure(unreachable());
    }

    /** Unsubscribes tags. */
    public CallResult process(String action, String appId, String pushId, String tags) {
        return CallResult.failure(unreachable());
    }

    /** Unsubscribes all tags. */
    public CallResult token(String action, String appId, String pushId) {
        return CallResult.failure(unreachable());
    }

    /** Lists the subscribed tags. */
    public CallResult path(String action, String appId, String pushId) {
        return CallResult.failure(unreachable());
    }
}
