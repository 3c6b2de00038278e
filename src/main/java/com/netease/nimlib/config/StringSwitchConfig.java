/*
 * Singleton SwitchConfig whose flags live only in memory; applyFlags sets them from a delimited
 * string and passes a resolved reason that loadFlags writes into its log lines.
 */
package com.netease.nimlib.config;

import com.gardalix.StringResolver;

public class StringSwitchConfig extends SwitchConfig {

    public static StringSwitchConfig getInstance() {
        return SingletonHolder.instance;
    }

    @Override
    String getTag() {
        return StringResolver.resolve("");
    }

    public void applyFlags(String flag) {
        super.loadFlags(flag, StringResolver.resolve(""));
    }

    private static class SingletonHolder {
        private static final StringSwitchConfig instance = new StringSwitchConfig();
    }
}
