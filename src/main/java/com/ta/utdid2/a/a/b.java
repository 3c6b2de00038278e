package com.ta.utdid2.a.a;

import android.util.Base64;

/** UTDID Base64 helper. */
public class b {

    /** Base64 of the bytes with {@link Base64} flags (2 = no line wrap). */
    public static String encodeToString(byte[] input, int flags) {
        return Base64.encodeToString(input, flags);
    }
}
