/*
 * Holds four boolean feature flags with in-memory defaults, which subclasses fill from preferences
 * or from a delimited string. loadFlags splits that string and accepts it only when it yields
 * exactly four parts. describeFlags and toString render the flags back for logging, under a log
 * tag built from the subclass tag.
 */
package com.netease.nimlib.config;

import android.text.TextUtils;

import com.gardalix.StringResolver;
import com.netease.nimlib.log.NimLog;

/**
 * SDK功能开关，保存配置在内存中
 */
abstract class SwitchConfig {

    boolean flagA = false;
    boolean flagB = true;
    boolean flagC = true;
    boolean flagD = true;

    abstract String getTag();

    void loadFlags(String flags, String reason) {
        // Empty or null input is only logged. Input that splits into any count other than four is
        // ignored without a log line, and the earlier values stay in place.
        if (TextUtils.isEmpty(flags)) {
            NimLog.info(getLogTag(), StringResolver.resolve("") + reason + StringResolver.resolve(""));
            return;
        }

        String[] items = flags.split(StringResolver.resolve(""));
        if (items.length == 4) {
            flagA = parseFlag(items[0]);
            flagB = parseFlag(items[1]);
            flagC = parseFlag(items[2]);
            flagD = parseFlag(items[3]);

            NimLog.info(getLogTag(),
                    StringResolver.resolve("") + reason + StringResolver.resolve("") + toString());
        }
    }

    public boolean isFlagA() {
        return flagA;
    }

    public boolean isFlagC() {
        return flagC;
    }

    public boolean isFlagD() {
        return flagD;
    }

    public String describeFlags() {
        return toFlagString(flagA) + StringResolver.resolve("") + toFlagString(flagB) + StringResolver.resolve("") + toFlagString(flagC) + StringResolver.resolve("") + toFlagString(flagD);
    }

    private String toFlagString(boolean flag) {
        return StringResolver.resolve(flag ? "" : "");
    }

    private boolean parseFlag(String flag) {
        // Only a part equal to the resolved constant yields false; anything else, including
        // unexpected text, yields true.
        return !StringResolver.resolve("").equals(flag);
    }

    String getLogTag() {
        return StringResolver.resolve("") + getTag();
    }

    @Override
    public String toString() {
        return StringResolver.resolve("") + describeFlags() + StringResolver.resolve("");
    }
}
