// Stand-in for the Umeng common SDK's UMConfigure (com.umeng.umsdk:common; the served 9.8.9 AAR's classes fail
// the JVM's bytecode verification): pre-initialisation keeps the app key and channel; no analytics are sent.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    private static String appKey;
    private static String channel;

    public static void preInit(Context context, String appKey, String channel) {
        UMConfigure.appKey = appKey;
        UMConfigure.channel = channel;
    }
}
