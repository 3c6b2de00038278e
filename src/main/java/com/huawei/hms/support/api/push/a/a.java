/*
 * Sends a bundle once to a bound service. Method a binds to the service named by the intent with
 * BIND_AUTO_CREATE. When the service connects, the callback wraps the binder in a Messenger, sends
 * a single Message carrying the bundle, and then unbinds. The boolean returned is only the result
 * of bindService. A failed send is only logged, so the caller never learns whether the bundle
 * arrived.
 */
package com.huawei.hms.support.api.push.a;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.gardalix.StringResolver;
import com.huawei.hms.support.log.HMSLog;

public class a {
    private Messenger b = null;

    private ServiceConnection a_4;

    public boolean a(Context context, final Bundle extras, Intent intent) {
        // Binding and unbinding both use this one application context, and unbindService needs the
        // same context that created the binding.
        final Context appContext = context.getApplicationContext();
        // Each call replaces the stored connection, and the callback unbinds whatever a_4 holds at
        // the moment it runs.
        a_4 = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                HMSLog.i(StringResolver.resolve(""), StringResolver.resolve(""));
                b = new Messenger(service);
                Message message = Message.obtain();
                message.setData(extras);
                try {
                    b.send(message);
                } catch (RemoteException e) {
                    HMSLog.i(StringResolver.resolve(""), StringResolver.resolve(""));
                }
                HMSLog.i(StringResolver.resolve(""), StringResolver.resolve(""));
                // The binding is released right after the single send, so each connection delivers
                // exactly one message.
                appContext.unbindService(a_4);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                HMSLog.i(StringResolver.resolve(""), StringResolver.resolve(""));
                // Clears the Messenger so a connection that has gone away is not used again.
                b = null;
            }
        };

        HMSLog.i(StringResolver.resolve(""), StringResolver.resolve(""));
        return appContext.bindService(intent, a_4, Context.BIND_AUTO_CREATE);
    }
}
