/*
 * Encodes bytes as text carrying six bits per character, and decodes such text back. encode maps
 * each 6-bit value through an alphabet loaded once from a resolved string, adds a resolved suffix
 * after a short final group, and inserts a space after every 15 full groups. decode skips that
 * whitespace and maps characters with decodeChar, which accepts A–Z, a–z, 0–9, '+', '/' and '='.
 * AesCipher uses both directions to carry cipher bytes as strings.
 */
package com.cmic.sso.wy.util;

import com.gardalix.StringResolver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

@SuppressWarnings("unused")
public class Base64Codec {

    /**
     * encode indexes this with values 0–63, so the resolved string must hold at least 64
     * characters or encode throws ArrayIndexOutOfBoundsException.
     */
    private static final char[] alphabet = StringResolver.resolve("").toCharArray();

    public static String encode(byte[] in) {
        int iLen = in.length;
        // This is only the starting capacity and the buffer grows as needed; for example, 16 input
        // bytes start it at 24 characters.
        StringBuffer out = new StringBuffer(in.length * 3 / 2);
        int ip = 0;
        // The loop runs while at least three bytes remain. For 16 bytes iEnd is 13, so ip takes 0,
        // 3, 6, 9 and 12, stops at 15, and leaves one byte for the tail branch.
        int iEnd = in.length - 3;
        int i = 0;
        while (ip <= iEnd) {
            int i0 = in[ip++] & 0xff;
            int i1 = in[ip++] & 0xff;
            int i2 = in[ip++] & 0xff;
            // Splits 24 bits into four 6-bit indices; the bytes 0x4D 0x61 0x6E give 19, 22, 5 and
            // 46.
            int o0 = i0 >>> 2;
            int o1 = ((i0 & 3) << 4) | (i1 >>> 4);
            int o2 = ((i1 & 0xf) << 2) | (i2 >>> 6);
            int o3 = i2 & 0x3F;
            out.append(alphabet[o0]);
            out.append(alphabet[o1]);
            out.append(alphabet[o2]);
            out.append(alphabet[o3]);
            i++;
            // After the 15th group (60 characters) a space is added; decodeInto skips it because
            // it falls on a group boundary.
            if (i > 14) {
                i = 0;
                out.append(" ");
            }
        }
        // With two bytes left, 16 bits yield three indices, the last padded with two zero bits.
        // Empty input reaches neither branch and returns an empty string.
        if (ip == iLen - 2) {
            int i0 = in[ip++] & 0xff;
            int i1 = in[ip++] & 0xff;
            int o0 = i0 >>> 2;
            int o1 = ((i0 & 3) << 4) | (i1 >>> 4);
            int o2 = ((i1 & 0xf) << 2);
            out.append(alphabet[o0]);
            out.append(alphabet[o1]);
            out.append(alphabet[o2]);
            out.append(StringResolver.resolve(""));
        } else if (ip == iLen - 1) {
            int i0 = in[ip++] & 0xff;

            int o0 = i0 >>> 2;
            int o1 = ((i0 & 3) << 4);
            out.append(alphabet[o0]);
            out.append(alphabet[o1]);
            out.append(StringResolver.resolve(""));
        }
        return out.toString();
    }

    /**
     * Maps a character to its 6-bit value. '=' counts as 0 so padding adds nothing to the group,
     * and any other character throws RuntimeException.
     */
    private static int decodeChar(char c) {
        int code;
        if ('A' <= c && c <= 'Z') {
            code = c - 'A';
        } else if ('a' <= c && c <= 'z') {
            code = c - 'a' + 26;
        } else if ('0' <= c && c <= '9') {
            code = c - '0' + 26 + 26;
        } else {
            switch (c) {
                case '+':
                    code = 62;
                    break;
                case '/':
                    code = 63;
                    break;
                case '=':
                    code = 0;
                    break;
                default:
                    throw new RuntimeException(StringResolver.resolve("") + c);
            }
        }
        return code;
    }

    /**
     * Writes to a ByteArrayOutputStream declare no IOException, but decodeInto does, so the
     * checked exception is rethrown unchecked.
     */
    public static byte[] decode(String s) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        try {
            decodeInto(s, bos);
        } catch (IOException e) {
            throw new RuntimeException();
        }

        byte[] decodedBytes = bos.toByteArray();

        try {
            bos.close();
        } catch (IOException ex) {
            System.err.println(StringResolver.resolve("") + ex.toString());
        }
        return decodedBytes;
    }

    /**
     * Input must be whole four-character groups once whitespace is skipped; a shorter tail makes
     * charAt throw StringIndexOutOfBoundsException. Decoding stops at the first group with '=' in
     * third or fourth place, and anything after it is ignored.
     */
    private static void decodeInto(String base64, OutputStream bos) throws IOException {
        int len = base64.length();
        int i = 0;

        while (true) {
            while (i < len && base64.charAt(i) <= ' ') {
                i++; // 略过空格
            }

            if (i == len) {
                break;
            }

            // For "TWFu" the values 19, 22, 5 and 46 give 5071214 (0x4D616E), which is written as
            // the bytes 0x4D, 0x61 and 0x6E.
            int tri = (decodeChar(base64.charAt(i)) << 18) + (decodeChar(base64.charAt(i + 1)) << 12) + (decodeChar(base64.charAt(i + 2)) << 6) + (decodeChar(base64.charAt(i + 3)));

            bos.write((tri >> 16) & 255);
            // '=' in third place means the group carried one byte; in fourth place it means two.
            if (base64.charAt(i + 2) == '=') {
                break;
            }

            bos.write((tri >> 8) & 255);
            if (base64.charAt(i + 3) == '=') {
                break;
            }

            bos.write(tri & 255);

            i += 4;
        }
    }
}
