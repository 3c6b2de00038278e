/*
 * Loads a native library by name, trying progressively different names until one loads. It first
 * tries the plain name, then the name with a resolved infix and each ABI the device reports, in
 * the order the platform lists them. Finally it tries the name with a resolved suffix. Each failed
 * attempt prints its stack trace; only the last one makes the method throw.
 */
package com.netease.share.media.internal.nativeloader;

import android.os.Build;

import com.gardalix.StringResolver;

public class NativeLibraryLoader {
    public static void loadNativeLibrary(String libName) throws UnsatisfiedLinkError {
        try {
            System.loadLibrary(libName);
            return;
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
        // Fall back to library names suffixed with the device's supported ABIs.
        String[] abis = null;
        // Build.SUPPORTED_ABIS exists only from API 21, so older devices fall back to the single
        // legacy CPU_ABI value.
        if (Build.VERSION.SDK_INT >= 21) {
            abis = Build.SUPPORTED_ABIS;
        }
        if (abis == null) {
            abis = new String[]{Build.CPU_ABI};
        }
        boolean successLoad = false;
        for (String abi : abis) {
            // Each candidate is libName, then a string from StringResolver, then the ABI. The
            // first ABI that loads ends the loop.
            String libPathName = libName + StringResolver.resolve("") + abi;
            try {
                System.loadLibrary(libPathName);
                successLoad = true;
            } catch (UnsatisfiedLinkError e) {
                e.printStackTrace();
            }
            if (successLoad) {
                break;
            }
        }

        if (!successLoad) {
            try {
                System.loadLibrary(libName + StringResolver.resolve(""));
            } catch (UnsatisfiedLinkError e) {
                // The replacement error carries only a message built around libName, so the causes
                // of the earlier failures are not attached to it.
                throw new UnsatisfiedLinkError(StringResolver.resolve("") + libName
                        + StringResolver.resolve(""));
            }
        }
    }
}
