package com.netease.nimlib.biz;

import android.content.SharedPreferences;

import com.gardalix.StringResolver;
import com.netease.nimlib.antispam.AntiSpamConfig;
import com.netease.nimlib.settings.SettingsManager;

/** Settings the login sync sends: the anti-spam rule file's key, secret and token kept for the account. */
public final class SyncSettings {

    private SyncSettings() {
    }

    public static AntiSpamConfig getAntiSpamConfig() {
        SharedPreferences sp = SettingsManager.getPreferences();
        return new AntiSpamConfig(sp.getString(StringResolver.resolve(""), null),
                sp.getString(StringResolver.resolve(""), null), sp.getString(StringResolver.resolve(""), null));
    }
}
