package app.cache.store;

import com.gardalix.StringResolver;

public class HexCodec {
    private static final char[] HEX_DIGITS;

    public static String toHex(byte[] bytes) {
        StringBuilder r = new StringBuilder(bytes.length * 2);
        int len = bytes.length;
        int i = 0;
        while (i < len) {
            r.append(HEX_DIGITS[(bytes[i] >> 4) & 15]);
            r.append(HEX_DIGITS[bytes[i] & 15]);
            i++;
        }
        return r.toString();
    }

    public static byte[] fromHex(String string) {
        return decodeHex(string.toCharArray());
    }

    private static byte[] decodeHex(char[] data) {
        int i = 0;
        int len = data.length;
        if ((len & 1) != 0) {
            throw new IllegalArgumentException(StringResolver.resolve(""));
        }
        byte[] out = new byte[(len >> 1)];
        int j = 0;
        while (j < len) {
            int f = Character.digit(data[j], 16);
            if (f == -1) {
                throw new IllegalArgumentException(StringResolver.resolve("") + j);
            }
            j++;
            int low = Character.digit(data[j], 16);
            if (low == -1) {
                throw new IllegalArgumentException(StringResolver.resolve("") + j);
            }
            j++;
            out[i] = (byte) ((f << 4 | low) & 255);
            i++;
        }
        return out;
    }

    static {
        HEX_DIGITS = StringResolver.resolve("").toCharArray();
    }
}
