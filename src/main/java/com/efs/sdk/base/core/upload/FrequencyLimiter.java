/*
 * Enforces upload quotas per time window, keeping running totals in SharedPreferences opened
 * lazily for the current app id. allow runs isWithinLimit once per window, and isWithinLimit adds
 * the new amount to the stored total of each quota key that buildKeys derives from the window, sub
 * name and channel, then compares the sum with getLimit. Changes to the counters happen on the
 * handler's looper thread through messages: a what 0 message adds an amount to every key in every
 * window, and a what 1 message zeroes one window whose start time is older than its length.
 * recordStat caps the rejection reports, and its counts are cleared each time a window is reset.
 */
package com.efs.sdk.base.core.upload;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.gardalix.StringResolver;
import com.efs.sdk.base.core.config.env.AppEnv;
import com.efs.sdk.base.core.config.remote.ConfigManager;
import com.efs.sdk.base.core.controller.ControllerCenter;
import com.efs.sdk.base.core.stat.StatManager;
import com.efs.sdk.base.core.util.FileUtil;
import com.efs.sdk.base.core.util.Log;
import com.efs.sdk.base.core.util.PathUtils;
import com.efs.sdk.base.core.util.async.ThreadHolder;
import com.efs.sdk.base.newsharedpreferences.SharedPreferencesUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class FrequencyLimiter extends Handler {
    /**
     * Window lengths in milliseconds: 300000 is 5 minutes, 3600000 is 1 hour and 86400000 is 24
     * hours. allow walks them in HashMap iteration order, which is unspecified, and stops at the
     * first window that rejects.
     */
    private static final Map<String, Long> timeWindows = new HashMap<String, Long>(3) {
        {
            put(StringResolver.resolve(""), 300000L);
            put(StringResolver.resolve(""), 3600000L);
            put(StringResolver.resolve(""), 86400000L);
        }
    };
    /**
     * Default limits per window: 1048576 is 1 MiB and 2097152 is 2 MiB. getLimit looks these up by
     * window key, so every key in timeWindows needs an entry here, or unboxing the missing value
     * throws.
     */
    private static final Map<String, Long> sizeLimits = new HashMap<String, Long>(3) {
        {
            put(StringResolver.resolve(""), 1048576L);
            put(StringResolver.resolve(""), 1048576L);
            put(StringResolver.resolve(""), 2097152L);
        }
    };
    private Context context;
    /**
     * Both fields are volatile for the double-checked locking in initPrefs. They stay null if
     * opening the preferences failed, and every caller checks for that.
     */
    private volatile SharedPreferences prefs;
    private volatile SharedPreferences.Editor editor;
    private String appId;
    /**
     * Rejection counts per quota key, which recordStat uses to cap its reports.
     */
    private Map<String, AtomicInteger> failCounts = new ConcurrentHashMap<>(5);

    static final class InstanceHolder {
        private static final FrequencyLimiter instance = new FrequencyLimiter();
    }

    public static FrequencyLimiter getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Catches any failure, such as a null appId, and leaves prefs or editor null.
     */
    private void initPrefsSafe() {
        try {
            initPrefs();
        } catch (Throwable th) {
            Log.e(StringResolver.resolve(""), StringResolver.resolve(""), th);
        }
    }

    private void initPrefs() {
        if (prefs == null) {
            synchronized (FrequencyLimiter.class) {
                if (prefs == null) {
                    // The preferences name is built from the lower-cased app id, so each app id
                    // keeps its own counters.
                    String str = appId.toLowerCase() + StringResolver.resolve("");
                    prefs = SharedPreferencesUtils.getSharedPreferences(context, str);
                }
            }
        }
        if (editor == null) {
            synchronized (FrequencyLimiter.class) {
                if (editor == null) {
                    editor = prefs.edit();
                }
            }
        }
    }

    @Override
    public void handleMessage(Message message) {
        String str;
        super.handleMessage(message);
        int i = message.what;
        if (i == 0) {
            initPrefsSafe();
            if (prefs == null) {
                Log.w(StringResolver.resolve(""), StringResolver.resolve(""));
                return;
            } else if (editor == null) {
                Log.w(StringResolver.resolve(""), StringResolver.resolve(""));
                return;
            } else {
                // A what 0 message adds arg1 to every quota key built from obj and the current
                // channel, in every window.
                String valueOf = String.valueOf(message.obj);
                long j = (long) message.arg1;
                String channel = ((AppEnv) null).getInstance().getChannel();
                for (String str2 : timeWindows.keySet()) {
                    String str3 = StringResolver.resolve("") + str2;
                    // The window start time is written only the first time, so later additions
                    // don't push the window forward.
                    if (!prefs.contains(str3)) {
                        editor.putLong(str3, System.currentTimeMillis());
                    }
                    for (String str4 : buildKeys(str2, valueOf, channel)) {
                        long j2 = prefs.getLong(str4, 0);
                        // Example: a stored 400000 plus an arg1 of 200000 gives 600000. All the
                        // edits are written together by the single apply below.
                        editor.putLong(str4, j2 + j);
                    }
                }
                editor.apply();
                return;
            }
        } else if (i != 1) {
            Log.w(StringResolver.resolve(""), new StringBuilder(StringResolver.resolve("")).append(message.what).append(StringResolver.resolve("")).toString());
        } else {
            // A what 1 message resets one window: obj is the window key and arg1 is the window
            // length in milliseconds.
            String valueOf2 = String.valueOf(message.obj);
            long j3 = (long) message.arg1;
            initPrefsSafe();
            if (prefs == null) {
                str = StringResolver.resolve("");
                Log.w(str, StringResolver.resolve(""));
            } else if (editor == null) {
                str = StringResolver.resolve("");
                Log.w(str, StringResolver.resolve(""));
            } else {
                String str5 = StringResolver.resolve("").concat(String.valueOf(valueOf2));
                // A missing start time defaults to now, so the elapsed time is 0 and nothing is
                // reset. Because of Math.abs, a clock moved back by more than the window also
                // counts as expiry.
                if (Math.abs(System.currentTimeMillis() - prefs.getLong(str5, System.currentTimeMillis())) >= j3) {
                    for (String str6 : prefs.getAll().keySet()) {
                        // Every stored key that starts with the window key is zeroed, which covers
                        // the base key and all its sub-name and channel combinations.
                        if (str6.startsWith(valueOf2)) {
                            editor.putLong(str6, 0);
                        }
                    }
                    // The new start time opens the next window, and clearing failCounts lets
                    // rejections be reported again.
                    editor.putLong(str5, System.currentTimeMillis());
                    editor.apply();
                    failCounts.clear();
                }
            }
        }
    }

    private FrequencyLimiter() {
        super(ThreadHolder.thread.getLooper());
        this.context = ControllerCenter.getGlobalEnvStruct().mAppContext;
        this.appId = ControllerCenter.getGlobalEnvStruct().getAppid();
        initPrefsSafe();
        // The app's cache directory is deleted each time the limiter is constructed.
        File cacheDir = PathUtils.getCacheDir(ControllerCenter.getGlobalEnvStruct().mAppContext, ControllerCenter.getGlobalEnvStruct().getAppid());
        if (cacheDir.exists()) {
            FileUtil.delete(cacheDir);
        }
    }

    /**
     * Returns false when the preferences can't be opened, so the record is refused.
     */
    private boolean isWithinLimit(String str, long j, String str2, String str3, long j2) {
        String str4 = str;
        initPrefsSafe();
        if (prefs == null) {
            Log.w(StringResolver.resolve(""), StringResolver.resolve(""));
            return false;
        }
        List<String> buildKeys = buildKeys(str4, str2, str3);
        Map<String, String> configSnapshot = ConfigManager.getInstance().getConfigSnapshot();
        for (String next : buildKeys) {
            // An expired window is only queued for a reset on the looper, so this call still
            // checks against the old totals. The message can be sent once per key, but after the
            // first reset the start time is fresh and the later messages change nothing.
            if (Math.abs(System.currentTimeMillis() - prefs.getLong(StringResolver.resolve("").concat(String.valueOf(str4)), System.currentTimeMillis())) > j) {
                Message obtain = Message.obtain();
                obtain.what = 1;
                obtain.obj = str4;
                // The window length fits in an int, since the longest, 86400000, is below
                // 2147483647.
                obtain.arg1 = Long.valueOf(j).intValue();
                sendMessage(obtain);
            }
            long limit = getLimit(configSnapshot, str4, next);
            long j3 = prefs.getLong(next, 0);
            // Example: a stored 900000 plus a new 200000 is 1100000, which is above 1048576, so
            // this key rejects the record and no later key is checked.
            if (j3 + j2 > limit) {
                String str5 = new StringBuilder(StringResolver.resolve("")).append(next).append(StringResolver.resolve("")).append(limit).append(StringResolver.resolve("")).append(j3).append(StringResolver.resolve("")).append(j2).toString();
                Log.i(StringResolver.resolve(""), str5);
                recordStat(next);
                return false;
            }
        }
        return true;
    }

    private void recordStat(String str) {
        // A key is reported while its count is absent or at most 10, so each key is reported at
        // most 11 times until failCounts is cleared.
        if (!failCounts.containsKey(str) || failCounts.get(str) == null || failCounts.get(str).get() <= 10) {
            StatManager.StatManagerBuilder.getInstance().report(ConfigManager.getInstance().config.appId, str);
            // For one particular key, the stat buffer is flushed at once.
            if (str.equals(StringResolver.resolve(""))) {
                StatManager.StatManagerBuilder.getInstance().flush(ConfigManager.getInstance().config.appId);
            }
            if (!failCounts.containsKey(str)) {
                failCounts.put(str, new AtomicInteger());
            }
            failCounts.get(str).incrementAndGet();
        }
    }

    /**
     * A value in the remote config snapshot under the full quota key overrides the window default.
     * An empty or unparseable value falls back to the default.
     */
    private static long getLimit(Map<String, String> map, String str, String str2) {
        long longValue = sizeLimits.get(str).longValue();
        if (map != null && map.containsKey(str2) && !TextUtils.isEmpty(map.get(str2))) {
            try {
                return Long.parseLong(map.get(str2));
            } catch (Throwable th) {
                Log.w(StringResolver.resolve(""), StringResolver.resolve(""), th);
            }
        }
        return longValue;
    }

    /**
     * Returns the bare window key, then the window with the sub name, with the channel, and with
     * both. Empty parts are left out, and the channel-only key is also skipped for one excluded
     * channel value, though the combined key still includes that value.
     */
    private static List<String> buildKeys(String str, String str2, String str3) {
        ArrayList arrayList = new ArrayList();
        arrayList.add(str);
        if (!TextUtils.isEmpty(str2)) {
            arrayList.add(str + StringResolver.resolve("") + str2);
        }
        if (!TextUtils.isEmpty(str3) && !StringResolver.resolve("").equalsIgnoreCase(str3)) {
            arrayList.add(str + StringResolver.resolve("") + str3);
        }
        if (!TextUtils.isEmpty(str2) && !TextUtils.isEmpty(str3)) {
            arrayList.add(str + StringResolver.resolve("") + str2 + StringResolver.resolve("") + str3);
        }
        return arrayList;
    }

    /**
     * A record passes only if every window accepts the amount j.
     */
    public final boolean allow(String str, long j) {
        String channel = ((AppEnv) null).getInstance().getChannel();
        boolean z = true;
        for (Map.Entry next : timeWindows.entrySet()) {
            z = isWithinLimit((String) next.getKey(), ((Long) next.getValue()).longValue(), str, channel, j);
            if (!z) {
                break;
            }
        }
        return z;
    }
}
