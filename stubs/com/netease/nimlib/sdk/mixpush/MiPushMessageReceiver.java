// Stand-in for the NetEase IM SDK class com.netease.nimlib.sdk.mixpush.MiPushMessageReceiver: the base of the app's
// Xiaomi push receiver (the vendor push SDK it extends is absent). The bundled SDK loads the app's subclass by name
// (com.netease.nimlib.mixpush.receiver.ReceiverFactory).
package com.netease.nimlib.sdk.mixpush;

import android.content.BroadcastReceiver;

public abstract class MiPushMessageReceiver extends BroadcastReceiver {
}
