package com.ta.utdid2.a.a;

/** UTDID string helpers. */
public class g {

    /** Whether the text is null or empty. */
    public static boolean a(String str) {
        return str == null || str.length() <= 0;
    }

    /** A stable hash of the text (0 for none). */
    public static int a_5(String str) {
        return str == null ? 0 : str.hashCode();
    }
}
