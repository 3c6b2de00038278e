package app.push.message;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.channel.Logger2;

/**
 * Connection to the push service bound by its action: when a service answers the action, commands are
 * handed to it as a message instead of by Intent.
 */
public final class ServiceConnector implements ServiceConnection {
    private static final Map<String, ServiceConnector> connectors = new HashMap<>();
    private static final Object lock = new Object();

    private final Context context;
    private final String action;
    private volatile Messenger messenger;
    private boolean binding;

    private ServiceConnector(Context context, String action) {
        this.context = context.getApplicationContext();
        this.action = action;
    }

    public static ServiceConnector getInstance(Context context, String action) {
        synchronized (lock) {
            ServiceConnector connector = connectors.get(action);
            if (connector == null) {
                connector = new ServiceConnector(context, action);
                connectors.put(action, connector);
            }
            return connector;
        }
    }

    /** Whether a push service answers the action; starts binding to it when it does. */
    public final boolean checkVersion() {
        if (TextUtils.isEmpty(action)) {
            return false;
        }
        Intent intent = new Intent(action);
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);
        if (services == null || services.isEmpty()) {
            return false;
        }
        synchronized (this) {
            if (messenger == null && !binding) {
                ResolveInfo info = services.get(0);
                intent.setClassName(info.serviceInfo.packageName, info.serviceInfo.name);
                binding = context.bindService(intent, this, Context.BIND_AUTO_CREATE);
            }
        }
        return true;
    }

    /** Hands the command's extras to the bound service; false when it is not connected. */
    public final boolean sendRequest(Bundle extras) {
        Messenger target = messenger;
        if (target == null) {
            return false;
        }
        Message message = Message.obtain();
        message.setData(extras);
        try {
            target.send(message);
            return true;
        } catch (Exception e) {
            Logger2.logInfoThrowable(ServiceConnector.class.getSimpleName(), action, e);
            return false;
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        synchronized (this) {
            messenger = new Messenger(service);
            binding = false;
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        synchronized (this) {
            messenger = null;
            binding = false;
        }
    }
}
