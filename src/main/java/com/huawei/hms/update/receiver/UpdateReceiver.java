/*
 * Turns three kinds of broadcast into handler messages: the extras bundle of each recognized
 * action is wrapped in a Message with code 101, 102 or 103 and sent to the Handler given at
 * construction, so that handler's owner processes the event on the handler's thread. A null
 * intent, missing extras or an unmatched action sends nothing.
 */
package com.huawei.hms.update.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.gardalix.StringResolver;
import com.huawei.hms.ui.SafeIntent;

public class UpdateReceiver extends BroadcastReceiver {

    /**
     * Assigned only by the constructor and used by every branch of onReceive, so it must be set
     * before any broadcast arrives.
     */
    private Handler handler = null;

    /**
     * UpdateReceiver construction method
     *
     */
    public UpdateReceiver(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (null == intent) {
            return;
        }
        SafeIntent safeIntent = new SafeIntent(intent);
        String action = safeIntent.getAction();

        // Actions are tested in order and the first match picks the message code; an action
        // matching none falls through silently.
        if (StringResolver.resolve("")
            .equals(action)) {
            Bundle dllInstallBundle = safeIntent.getExtras();
            if (null == dllInstallBundle) {
                return;
            }
            Message message = new Message();
            // The receiving handler tells the three events apart by this code alone, so 101, 102
            // and 103 must stay distinct.
            message.what = 101;
            message.obj = dllInstallBundle;
            handler.sendMessage(message);
        } else if (StringResolver.resolve("")
            .equals(action)) {
            Bundle dllDownloadBundle = safeIntent.getExtras();
            if (null == dllDownloadBundle) {
                return;
            }
            Message message = new Message();
            message.what = 102;
            message.obj = dllDownloadBundle;
            handler.sendMessage(message);
        } else if (StringResolver.resolve("")
            .equals(action)) {
            Bundle dllErrorBundle = safeIntent.getExtras();
            if (null == dllErrorBundle) {
                return;
            }
            Message message = new Message();
            message.what = 103;
            message.obj = dllErrorBundle;
            handler.sendMessage(message);
        }
    }
}
