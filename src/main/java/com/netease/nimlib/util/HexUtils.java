package com.netease.nimlib.util;

public final class HexUtils {
    private HexUtils() {
    }

    /** Lower-case hex of the bytes. */
    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 15, 16)).append(Character.forDigit(b & 15, 16));
        }
        return sb.toString();
    }

    /** Lower-case hex of bytes [from, to). */
    public static String toHexRange(byte[] bytes, int from, int to) {
        byte[] part = new byte[Math.max(0, to - from)];
        System.arraycopy(bytes, from, part, 0, part.length);
        return toHex(part);
    }

    /** Bytes of a hex string (two digits a byte). */
    public static byte[] decode(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
