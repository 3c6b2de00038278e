// Stand-in for the Meizu push SDK (push-internal, not served): the app-side push listener (what the app's Meizu receiver implements): status answers and through messages.
package com.meizu.cloud.pushsdk.handler;

import android.content.Context;

import com.meizu.cloud.pushsdk.notification.NotificationListener;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

public interface BaseHandler extends NotificationListener {
    void onReceive(Context context, RegisterStatus status);

    void onReceive(Context context, UnRegisterStatus status);

    void onReceive(Context context, PushSwitchStatus status);

    void onReceive(Context context, SubTagsStatus status);

    void onReceive(Context context, SubAliasStatus status);

    /** A through (pass-through) message. */
    void onReceive(Context context, String message);
}
