package com.ta.utdid2.a.a;

/** UTDID byte helpers. */
public class d {

    /** The four bytes of an int, high byte first. */
    public static byte[] getBytes(int value) {
        return new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }
}
