/*
 * Collects bytes into a growable array and turns them into a String; a static helper renders byte
 * arrays as uppercase hexadecimal.
 */
package com.huawei.updatesdk.a.a.c;

import com.gardalix.StringResolver;

import java.io.UnsupportedEncodingException;

public class b_2 {

    private byte[] a = null;
    private int b = 1024;
    /**
     * Number of valid bytes at the start of a; the rest of the array is spare capacity.
     */
    private int c = 0;

    public b_2() {
        this.a = new byte[this.b];
    }

    public static String a(byte[] src) {
        char[] chars = new char[]{'0', '1', '2', '3', '4', '5',
                '6', '7', '8', '9', 'A', 'B',
                'C', 'D', 'E', 'F'};
        char[] output = new char[src.length * 2];
        int index = 0;

        byte[] bytes = src;
        int length = src.length;

        for (int i = 0; i < length; ++i) {
            byte b = bytes[i];
            // The byte is sign-extended before the shift, so the mask is needed: for 0xAB (-85),
            // -85 >>> 4 masked by 15 gives 10 ('A') and -85 & 15 gives 11 ('B').
            output[index++] = chars[b >>> 4 & 15];
            output[index++] = chars[b & 15];
        }

        return String.valueOf(output);
    }

    public String a() {
        // Returns null both when nothing was appended and when the charset is unsupported.
        if (this.c <= 0) {
            return null;
        }
        String result = null;
        try {
            result = new String(this.a, 0, this.c, StringResolver.resolve(""));
        } catch (UnsupportedEncodingException e) {
            ;
        }

        return result;
    }

    public void a(byte[] buffer, int read) {
        if (read > 0) {
            if (this.a.length - this.c >= read) {
                System.arraycopy(buffer, 0, this.a, this.c, read);
            } else {
                // Grows to twice the old capacity plus read, e.g. capacity 1024 holding 1000 bytes
                // with read 100 gives (1024 + 100) << 1 = 2248.
                byte[] newBuffer = new byte[this.a.length + read << 1];
                System.arraycopy(this.a, 0, newBuffer, 0, this.c);
                System.arraycopy(buffer, 0, newBuffer, this.c, read);
                this.a = newBuffer;
            }

            this.c += read;
        }
    }
}
