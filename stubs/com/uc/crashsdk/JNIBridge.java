// Stand-in for the crash SDK's native bridge (libcrashsdk.so), which is not built here:
// no native crash capture; calls answer "not taken by native code" and logs go to the Android log.
package com.uc.crashsdk;

import android.util.Log;

public final class JNIBridge {

    public static long set(int key, String value) {
        return 0;
    }

    public static long set(int key, boolean value) {
        return 0;
    }

    public static long nativeSet(int key, long value, String s1, String s2) {
        return 0;
    }

    public static int cmd(int cmd) {
        return 0;
    }

    public static long nativeCmd(int cmd, long arg, String s1, String s2) {
        return 0;
    }

    public static void nativeSetForeground(boolean foreground) {
    }

    public static boolean nativeChangeState(String path, String state, boolean reopen) {
        return false;
    }

    public static int nativeOpenFile(String path) {
        return -1;
    }

    public static boolean nativeLockFile(int fd, boolean lock) {
        return false;
    }

    public static void nativeCloseFile(int fd) {
    }

    public static boolean nativeIsCrashing() {
        return false;
    }

    public static void nativeLog(int priority, String tag, String message) {
        Log.println(priority, tag == null ? "crashsdk" : tag, message == null ? "" : message);
    }

    public static void nativeAddHeaderInfo(String key, String value) {
    }

    public static int nativeAddDumpFile(String key, String path, boolean read, boolean convert, int flags, boolean delete) {
        return 0;
    }

    public static int nativeAddCallbackInfo(String key, int flags, long callbackMs, int maxLength) {
        return 0;
    }

    public static String nativeGetCallbackInfo(String key, long callbackMs, int maxLength, boolean forCmd) {
        return "";
    }

    public static int nativeCreateCachedInfo(String key, int maxCount, int flags) {
        return 0;
    }

    public static boolean nativeAddCachedInfo(String key, String value) {
        return false;
    }
}
