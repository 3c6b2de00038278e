/*
 * Keeps the four feature flags inherited from SwitchConfig in a SharedPreferences file per
 * account, as a lazily built singleton. The constructor loads every flag from the preferences
 * file. updateFromJson merges a JSON object into the flags one field at a time. Only when a value
 * actually differs does it write all four back and call IpcBridge.notifyConfigChanged. The file is
 * looked up through NimContext on every read and write, so whichever account is current at that
 * moment decides which file is used.
 */
package com.netease.nimlib.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.gardalix.StringResolver;
import com.netease.nimlib.NimContext;
import com.netease.nimlib.ipc.IpcBridge;
import com.netease.nimlib.log.NimLog;

import org.json.JSONObject;

/**
 * SDK功能开关，保存配置在SharedPreference中
 */
public class PrefSwitchConfig extends SwitchConfig {

    private PrefSwitchConfig() {
        readFlags();
    }

    @Override
    String getTag() {
        return StringResolver.resolve("");
    }


    /**
     * The JVM initializes SingletonHolder on the first call, so the instance is created lazily and
     * once, without explicit locking.
     */
    public static PrefSwitchConfig getInstance() {
        return SingletonHolder.instance;
    }

    private void readFlags() {
        flagA = readFlagA();
        flagB = readFlagB();
        flagC = readFlagC();
        flagD = readFlagD();

        NimLog.info(getLogTag(),
                StringResolver.resolve("") + toString());
    }

    private void saveFlags() {
        saveFlagA(flagA);
        saveFlagB(flagB);
        saveFlagC(flagC);
        saveFlagD(flagD);

        NimLog.info(getLogTag(),
                StringResolver.resolve("") + toString());
    }

    /**
     * Null data is ignored, and a flag is only touched when its key is present. A value that is
     * not a boolean makes getBoolean throw; the catch below logs it and returns without saving or
     * notifying.
     */
    public void updateFromJson(JSONObject data) {
        if (data == null) {
            return;
        }

        // Set only on a real change: sending true for a flag that is already true triggers neither
        // a write nor a notification.
        boolean hasChanges = false;
        try {
            if (data.has(StringResolver.resolve(""))) {
                final boolean v = data.getBoolean(StringResolver.resolve(""));
                if (v != flagA) {
                    flagA = v;
                    hasChanges = true;
                }
            }
            if (data.has(StringResolver.resolve(""))) {
                final boolean v = data.getBoolean(StringResolver.resolve(""));
                if (v != flagB) {
                    flagB = v;
                    hasChanges = true;
                }
            }
            if (data.has(StringResolver.resolve(""))) {
                final boolean v = data.getBoolean(StringResolver.resolve(""));
                if (v != flagC) {
                    flagC = v;
                    hasChanges = true;
                }
            }
            if (data.has(StringResolver.resolve(""))) {
                final boolean v = data.getBoolean(StringResolver.resolve(""));
                if (v != flagD) {
                    flagD = v;
                    hasChanges = true;
                }
            }

        } catch (Throwable e) {
            NimLog.info(getLogTag(), StringResolver.resolve("") + e.getMessage());
            return;
        }

        NimLog.info(getLogTag(),
                StringResolver.resolve("") + toString() + StringResolver.resolve("") + hasChanges);

        if (hasChanges) {
            // Saving comes before the notification, so the new values are already handed to the
            // preferences editor when the change is announced.
            saveFlags();
            IpcBridge.notifyConfigChanged();
            NimLog.info(getLogTag(), StringResolver.resolve(""));
        }
    }

    private static SharedPreferences getPrefs() {
        Context ctx = NimContext.getContext();
        final String account = NimContext.getAccount();
        // The file name is a resolved prefix plus the current account, so each account has its own
        // file; a null account is concatenated as the text "null".
        return ctx.getSharedPreferences(StringResolver.resolve("") + account, Context.MODE_PRIVATE);
    }

    private static void putFlag(String key, boolean flag) {
        final SharedPreferences.Editor editor =
                getPrefs().edit();
        editor.putBoolean(key, flag);
        // apply() updates the in-memory preferences at once and writes to disk asynchronously, so
        // callers are not blocked; each flag opens its own editor.
        editor.apply();
    }

    private static boolean readFlag(String key) {
        final SharedPreferences prefs =
                getPrefs();
        // Absent keys read as true, so a new account starts with every flag on, including flagA,
        // whose in-memory default in SwitchConfig is false.
        return prefs.getBoolean(key, true);
    }

    private static boolean readFlagA() {
        return readFlag(StringResolver.resolve(""));
    }

    private static void saveFlagA(boolean flag) {
        putFlag(StringResolver.resolve(""), flag);
    }

    private static boolean readFlagB() {
        return readFlag(StringResolver.resolve(""));
    }

    private static void saveFlagB(boolean flag) {
        putFlag(StringResolver.resolve(""), flag);
    }

    private static boolean readFlagC() {
        return readFlag(StringResolver.resolve(""));
    }

    private static void saveFlagC(boolean flag) {
        putFlag(StringResolver.resolve(""), flag);
    }

    private static boolean readFlagD() {
        return readFlag(StringResolver.resolve(""));
    }

    private static void saveFlagD(boolean flag) {
        putFlag(StringResolver.resolve(""), flag);
    }

    private static class SingletonHolder {
        private static final PrefSwitchConfig instance = new PrefSwitchConfig();
    }
}
