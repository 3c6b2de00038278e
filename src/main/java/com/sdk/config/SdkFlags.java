package com.sdk.config;

/** Switches of the Unicom one-tap SDK's logs, and the charset its requests use. */
public final class SdkFlags {

    public static boolean debug = false;
    public static boolean debugEnabled = false;
    public static boolean logEnabled = false;
    public static boolean readerLogEnabled = false;
    public static boolean taskLogEnabled = false;
    public static String defaultCharset = "UTF-8";

    private SdkFlags() {
    }
}
