package com.uc.crashsdk.export;

/**
 * Kinds of crash log as bit flags: native 1, Java 16, unexpected exit 256, ANR 1048576.
 */
public final class LogType {
    public static final int NATIVE_TYPE = 1;
    public static final int JAVA_TYPE = 16;
    public static final int UNEXP_TYPE = 256;
    public static final int ANR_TYPE = 1048576;

    public static int addType(int flags, int type) {
        return flags | type;
    }

    public static int removeType(int flags, int type) {
        return flags & ~type;
    }

    public static boolean isForNative(int flags) {
        return (flags & NATIVE_TYPE) != 0;
    }

    public static boolean isForJava(int flags) {
        return (flags & JAVA_TYPE) != 0;
    }

    public static boolean isForUnexp(int flags) {
        return (flags & UNEXP_TYPE) != 0;
    }

    public static boolean isForANR(int flags) {
        return (flags & ANR_TYPE) != 0;
    }
}
