package com.netease.nimlib.util;

/**
 * 位标志编解码：每个字节按高位在前展开为 8 个标志
 */
public final class FlagCodec {

    private FlagCodec() {
    }

    public static boolean[] toFlags(byte[] bytes) {
        if (bytes == null) {
            return new boolean[0];
        }
        boolean[] flags = new boolean[bytes.length * 8];
        for (int i = 0; i < flags.length; i++) {
            flags[i] = (bytes[i / 8] & (0x80 >>> (i % 8))) != 0;
        }
        return flags;
    }
}
