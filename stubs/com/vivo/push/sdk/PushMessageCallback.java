// Stand-in for the vivo Push SDK interface com.vivo.push.sdk.PushMessageCallback (vendor jar, not served):
// what the app's push receiver implements; the client tasks report to it.
package com.vivo.push.sdk;

import android.content.Context;

import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.model.UnvarnishedMessage;

import java.util.List;

public interface PushMessageCallback {
    void onReceiveRegId(Context context, String regId);

    void onBind(Context context, int errorCode, String requestId);

    void onUnBind(Context context, int errorCode, String requestId);

    void onSetTags(Context context, int errorCode, List<String> tags, List<String> failedTags, String requestId);

    void onDelTags(Context context, int errorCode, List<String> tags, List<String> failedTags, String requestId);

    void onSetAlias(Context context, int errorCode, List<String> aliases, List<String> failedAliases, String requestId);

    void onDelAlias(Context context, int errorCode, List<String> aliases, List<String> failedAliases, String requestId);

    void onListTags(Context context, int errorCode, List<String> tags, String requestId);

    void onTransmissionMessage(Context context, UnvarnishedMessage message);

    boolean onNotificationMessageArrived(Context context, UPSNotificationMessage message);

    void onNotificationMessageClicked(Context context, UPSNotificationMessage message);

    boolean isAllowNet(Context context);

    void onPublish(Context context, int errorCode, String requestId);

    void onLog(Context context, String content, int level, boolean isMain);
}
