package com.netease.nimlib.util;

import android.os.Build;

public final class Platform {
    private Platform() {
    }

    /** From Android 7 the link checks that its process may use the network (see ProcessUtils). */
    public static boolean isProcessCheckRequired() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }
}
