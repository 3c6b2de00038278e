// Stand-in for the Meizu push SDK (push-internal, not served): com.meizu.cloud.pushsdk.util.LogSender, which reports message events to the push statistics server (not rebuilt: logged).
package com.meizu.cloud.pushsdk.util;

import android.content.Context;

import com.meizu.cloud.pushinternal.DebugLogger;

public final class LogSender {
    private LogSender() {
    }

    public static void sendReceived(Context c, String pkg, String deviceId, String taskId, String seqId, String ts) {
        DebugLogger.i("LogSender", "received " + taskId);
    }

    public static void sendClicked(Context c, String pkg, String deviceId, String taskId, String seqId, String ts) {
        DebugLogger.i("LogSender", "clicked " + taskId);
    }

    public static void sendMessageLog(Context c, String pkg, String deviceId, String taskId, String seqId, String ts) {
        DebugLogger.i("LogSender", "message " + taskId);
    }

    public static void sendStatus(Context c, String pkg, int code, String taskId, String deviceId) {
        DebugLogger.i("LogSender", "status " + code + " " + taskId);
    }
}
