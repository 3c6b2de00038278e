/*
 * A singleton owns the current ConfigData and runs all refresh work in order on one Handler
 * thread. Message 0 loads the stored snapshot or defers to a fetch, message 1 fetches when a
 * requested level beats the current one, message 2 runs a periodic check gated by the process lock
 * and the refresh interval, and message 3 retries saving. Fetched JSON is parsed by ConfigParser
 * into a fresh ConfigData, which replaces the current one only if its level is higher. The
 * accepted snapshot is then saved through ConfigStore and announced to environment listeners, and
 * to per-key IConfigCallbacks on the main thread.
 */
package com.efs.sdk.base.core.config.remote;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.webkit.ValueCallback;

import com.gardalix.StringResolver;
import com.efs.sdk.base.IConfigRefreshAction;
import com.efs.sdk.base.core.controller.ControllerCenter;
import com.efs.sdk.base.core.upload.ProcessLock;
import com.efs.sdk.base.core.util.Log;
import com.efs.sdk.base.core.util.async.ThreadHolder;
import com.efs.sdk.base.observer.IConfigCallback;
import com.efs.sdk.base.observer.IEfsReporterObserver;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.json.JSONObject;

public final class ConfigManager implements Handler.Callback {
    public static final Random RANDOM = new Random();
    public boolean enabled;
    /**
     * Each registered callback maps to the keys it wants; the map is emptied after a completed
     * notification pass, so each registration fires once.
     */
    public Map<IConfigCallback, String[]> callbacks;
    public ConfigData config;
    public IConfigRefreshAction refreshAction;
    /**
     * Bound to ThreadHolder's looper, so every handleMessage case runs on that single thread in
     * queue order.
     */
    private Handler handler;
    private long refreshDelayMillis;
    private ConfigStore store;

    static final class InstanceHolder {
        private static final ConfigManager INSTANCE = new ConfigManager((byte) 0);
    }

    public static ConfigManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private ConfigManager() {
        this.enabled = true;
        this.callbacks = new HashMap();
        this.handler = new Handler(ThreadHolder.thread.getLooper(), this);
        this.store = new ConfigStore();
        this.config = ConfigData.create();
        this.refreshDelayMillis = ControllerCenter.getGlobalEnvStruct().configRefreshDelayMills;
    }

    /**
     * Queues the cached load at once and one periodic check after the configured delay; nothing in
     * this class queues message 2 again.
     */
    public final void startRefresh() {
        this.handler.sendEmptyMessage(0);
        this.handler.sendEmptyMessageDelayed(2, this.refreshDelayMillis);
    }

    /**
     * This is a quick pre-check on the caller's thread, and handleMessage repeats it because the
     * level may rise before the message runs. With the current level at 3, a request for 3 is
     * dropped and a request for 4 is queued with arg1 set to 4.
     */
    public final void requestLevelUpdate(int i) {
        if (i <= this.config.level) {
            Log.i(StringResolver.resolve(""), StringResolver.resolve("") + i + StringResolver.resolve(""));
            return;
        }
        Message obtain = Message.obtain();
        obtain.arg1 = i;
        obtain.what = 1;
        this.handler.sendMessage(obtain);
    }

    /**
     * When z is true, a fixed prefix takes the place of serverHost; otherwise the host chosen in
     * applyConfig is prepended to serverUrl.
     */
    public final String buildUrl(boolean z) {
        if (z) {
            return StringResolver.resolve("") + this.config.serverUrl;
        }
        return this.config.serverHost + this.config.serverUrl;
    }

    public final void applyRemoteConfig(String str) {
        ConfigData create = ConfigData.create();
        if (!ConfigParser.parseConfig(str, create)) {
            // The retry is message 1 with arg1 0, and handleMessage drops it unless the current
            // level is still below 0.
            this.handler.sendEmptyMessageDelayed(1, 3000L);
        } else if (isStale(create)) {
        } else {
            this.config = create;
            // Saves the newly accepted snapshot before notifying anyone; a failed save schedules
            // message 3.
            loadFromStore();
            notifyConfigChange();
            notifyCallbacks();
        }
    }

    /**
     * A fetch happens only in the process that holds the upload lock and only while enabled; an
     * empty reply from the refresh action changes nothing.
     */
    private void refreshConfig() {
        if (!ProcessLock.InstanceHolder.getInstance().isLockHeld()) {
            Log.i(StringResolver.resolve(""), StringResolver.resolve(""));
        } else if (!this.enabled) {
            Log.i(StringResolver.resolve(""), StringResolver.resolve(""));
        } else {
            String refresh = getRefreshAction().refresh();
            Log.i(StringResolver.resolve(""), StringResolver.resolve("").concat(String.valueOf(refresh)));
            if (TextUtils.isEmpty(refresh)) {
                return;
            }
            applyRemoteConfig(refresh);
        }
    }

    /**
     * Returns true unless the candidate's level is strictly higher. With a current level of 5,
     * candidates at 5 and 4 are rejected and 6 is accepted, so re-sending the same config does not
     * notify anyone again.
     */
    private boolean isStale(ConfigData configData) {
        if (this.config.level >= configData.level) {
            return true;
        }
        String str = StringResolver.resolve("") + this.config.level + StringResolver.resolve("") + configData.level + StringResolver.resolve("");
        Log.i(StringResolver.resolve(""), str);
        return false;
    }

    /**
     * Writes the current config to ConfigStore; a false result or any exception queues message 3
     * after 3 seconds, which calls this again until a save succeeds.
     */
    private void loadFromStore() {
        boolean z = false;
        try {
            z = this.store.saveConfig(this.config);
        } catch (Throwable unused) {
        }
        if (!z) {
            this.handler.sendEmptyMessageDelayed(3, 3000L);
        }
    }

    private IConfigRefreshAction getRefreshAction() {
        if (this.refreshAction == null) {
            return HttpConfigRefresh.getInstance();
        }
        return this.refreshAction;
    }

    /**
     * Reads the last refresh timestamp from the store and treats a missing or unreadable store as
     * 0, which makes a refresh due. With 480 minutes the threshold is 28,800,000 ms, so a
     * timestamp 30,000,000 ms old counts as due.
     */
    private boolean isRefreshDue() {
        long j;
        ConfigStore.initialize();
        try {
            ConfigStore configStore = this.store;
            configStore.open();
            if (configStore.prefs == null) {
                j = 0;
            } else {
                j = configStore.prefs.getLong(StringResolver.resolve(""), 0L);
            }
        } catch (Throwable unused) {
            j = 0;
        }
        return System.currentTimeMillis() - j >= this.config.refreshIntervalMinutes * 60 * 1000;
    }

    private void notifyConfigChange() {
        try {
            // Each type-1 environment callback gets a pair whose first message carries the raw
            // config as a JSON string. Both messages are recycled right after the call, so
            // callbacks must not keep them.
            for (ValueCallback<Pair<Message, Message>> valueCallback : ControllerCenter.getGlobalEnvStruct().getCallback(1)) {
                Message obtain = Message.obtain(null, 1, new JSONObject(this.config.rawConfigs).toString());
                Message obtain2 = Message.obtain();
                valueCallback.onReceiveValue(new Pair<>(obtain, obtain2));
                obtain.recycle();
                obtain2.recycle();
            }
            for (IEfsReporterObserver iEfsReporterObserver : ControllerCenter.getGlobalEnvStruct().getEfsReporterObservers()) {
                iEfsReporterObserver.onConfigChange();
            }
        } catch (Throwable th) {
            Log.e(StringResolver.resolve(""), th);
        }
    }

    /**
     * Returns a copy, so callers cannot change rawConfigs through it.
     */
    public final Map<String, String> getConfigSnapshot() {
        return new HashMap(this.config.rawConfigs);
    }

    public final void notifyCallbacks() {
        // Posted to the main looper so onChange runs on the UI thread, while config itself is
        // swapped on the handler thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                try {
                    for (IConfigCallback iConfigCallback : ConfigManager.this.callbacks.keySet()) {
                        String[] strArr = ConfigManager.this.callbacks.get(iConfigCallback);
                        HashMap hashMap = new HashMap();
                        // A callback with a null or empty key array still gets onChange with an
                        // empty map; keys missing from rawConfigs are left out rather than mapped
                        // to null.
                        if (strArr != null && strArr.length != 0) {
                            for (String str : strArr) {
                                if (ConfigManager.this.config.rawConfigs.containsKey(str)) {
                                    hashMap.put(str, ConfigManager.this.getConfigSnapshot().get(str));
                                    Log.i(StringResolver.resolve(""), StringResolver.resolve("") + str + StringResolver.resolve("") + ConfigManager.this.getConfigSnapshot().get(str));
                                }
                            }
                        }
                        iConfigCallback.onChange(hashMap);
                    }
                    // If any callback throws, the loop stops and this clear is skipped, so the
                    // remaining registrations stay in place.
                    ConfigManager.this.callbacks.clear();
                } catch (Throwable unused) {
                }
            }
        });
    }

    @Override // android.os.Handler.Callback
    public final boolean handleMessage(Message message) {
        ConfigData configData;
        boolean z = false;
        switch (message.what) {
            case 0:
                boolean hasPendingUpdate = ConfigStore.hasPendingUpdate();
                Log.i(StringResolver.resolve(""), StringResolver.resolve("").concat(String.valueOf(hasPendingUpdate)));
                // A pending update in the store queues a network fetch (message 1 with arg1 0)
                // instead of loading the cached snapshot.
                if (hasPendingUpdate) {
                    this.handler.sendEmptyMessage(1);
                    break;
                } else {
                    ConfigStore configStore = this.store;
                    configStore.open();
                    if (configStore.prefs == null) {
                        configData = null;
                    } else {
                        ConfigData create = ConfigData.create();
                        // A missing level defaults to -1, the same as an empty ConfigData.
                        create.level = configStore.prefs.getInt(StringResolver.resolve(""), -1);
                        Map<String, ?> all = configStore.prefs.getAll();
                        Set<String> keySet = all.keySet();
                        HashMap hashMap = new HashMap();
                        for (String str : keySet) {
                            // Only non-empty string preferences are passed on; stored values of
                            // other types are skipped.
                            String string = all.get(str) instanceof String ? (String) all.get(str) : "";
                            if (!TextUtils.isEmpty(string)) {
                                hashMap.put(str, string);
                            }
                        }
                        create.applyConfig(hashMap);
                        configData = create;
                    }
                    if (configData == null) {
                        Log.i(StringResolver.resolve(""), StringResolver.resolve(""));
                        break;
                    } else if (isStale(configData)) {
                        Log.i(StringResolver.resolve(""), StringResolver.resolve(""));
                        break;
                    } else {
                        this.config = configData;
                        String str2 = StringResolver.resolve("");
                        // A level of -1 means no stored snapshot was found, so listeners are
                        // notified only for real stored data.
                        if (this.config.level != -1) {
                            z = true;
                        }
                        if (z) {
                            notifyConfigChange();
                            notifyCallbacks();
                            str2 = str2 + StringResolver.resolve("");
                        }
                        Log.i(StringResolver.resolve(""), str2);
                        break;
                    }
                }
            case 1:
                int i = message.arg1;
                if (i <= this.config.level) {
                    Log.i(StringResolver.resolve(""), StringResolver.resolve("") + i + StringResolver.resolve(""));
                    Log.i(StringResolver.resolve(""), StringResolver.resolve("") + this.config.level + StringResolver.resolve("") + i + StringResolver.resolve(""));
                    break;
                } else {
                    refreshConfig();
                    break;
                }
            case 2:
                try {
                    // Outside the process holding the lock this case does nothing, and exceptions
                    // are printed rather than thrown so the handler thread keeps running.
                    if (ProcessLock.InstanceHolder.getInstance().isLockHeld()) {
                        if (!isRefreshDue()) {
                            Log.i(StringResolver.resolve(""), StringResolver.resolve(""));
                            break;
                        } else {
                            refreshConfig();
                        }
                    }
                    break;
                } catch (Throwable th) {
                    th.printStackTrace();
                    break;
                }
            case 3:
                loadFromStore();
                break;
        }
        // Returning true marks every message as handled, including unknown what values.
        return true;
    }

    /**
     * Used by the holder class; the byte argument is ignored.
     */
    ConfigManager(byte b) {
        this();
    }
}
