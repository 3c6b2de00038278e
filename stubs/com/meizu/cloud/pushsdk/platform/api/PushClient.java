// Stand-in for the Meizu push SDK (push-internal, not served): com.meizu.cloud.pushsdk.platform.api.PushClient, the API facade of the push server client.
package com.meizu.cloud.pushsdk.platform.api;

import android.content.Context;

public class PushClient extends com.meizu.cloud.pushsdk.platform.client.PushClient {
    public PushClient(Context context) {
        super(context);
    }
}
