package com.alipay.sdk.app;

import com.gardalix.StringResolver;

/** Holds the last payment result string handed back from the wallet, and builds result strings. */
public final class kddkmkmm_2 {
    private static volatile String result;

    private kddkmkmm_2() {
    }

    public static void mmdmddkmkdkdd(String value) {
        result = value;
    }

    public static String getResult() {
        return result;
    }

    public static String mmdmddkmkdkdd(int code, String memo, String content) {
        return StringResolver.resolve("") + code + StringResolver.resolve("") + memo
                + StringResolver.resolve("") + content + StringResolver.resolve("");
    }

    /** Result of a payment the user cancelled. */
    public static String mmmkdmdkdd() {
        mmddddmddmddd_2 status = mmddddmddmddd_2.d;
        return mmdmddkmkdkdd(status.a(), status.b(), "");
    }

    /** Result of a payment that failed. */
    public static String mmddddmddmddd() {
        mmddddmddmddd_2 status = mmddddmddmddd_2.b;
        return mmdmddkmkdkdd(status.a(), status.b(), "");
    }
}
