package com.ta.utdid2.a.a;

import java.util.Arrays;

/** UTDID key helper. */
public class f {

    /** The key bytes for the id's HMAC: a copy of the given seed. */
    public static byte[] a(byte[] seed) {
        return seed == null ? new byte[0] : Arrays.copyOf(seed, seed.length);
    }
}
