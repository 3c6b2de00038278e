/*
 * Converts between byte arrays and hex strings for the crypto helpers: toHex writes two lowercase
 * digits per byte and fromHex reads digit pairs back. Empty input maps to an empty result either
 * way.
 */
package com.huawei.hms.opendevice.crypto;

import android.text.TextUtils;

import com.gardalix.StringResolver;
import com.huawei.hms.support.log.HMSLog;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

public final class HexUtil {
    public static String toHex(byte[] bytes) {
        if (bytes != null && bytes.length != 0) {
            StringBuilder hexString = new StringBuilder();

            for (int i = 0; i < bytes.length; ++i) {
                // Masking with 255 maps a negative byte into 0–255, so -1 becomes "ff";
                // single-digit results get a leading zero, so 10 becomes "0a".
                String toHex = Integer.toHexString(bytes[i] & 255);
                if (toHex.length() == 1) {
                    hexString.append('0');
                }

                hexString.append(toHex);
            }

            return hexString.toString();
        } else {
            return "";
        }
    }

    public static byte[] fromHex(String hex) {
        if (TextUtils.isEmpty(hex)) {
            return new byte[0];
        } else {
            // Locale.ENGLISH keeps upper-casing independent of the device locale.
            String hexUpperCase = hex.toUpperCase(Locale.ENGLISH);
            // An odd-length string loses its last digit.
            byte[] bytes = new byte[hexUpperCase.length() / 2];

            try {
                byte[] hexBytes = hexUpperCase.getBytes(StringResolver.resolve(""));

                for(int i = 0; i < bytes.length; ++i) {
                    // Each byte is the first digit of its pair decoded and shifted left four bits,
                    // XORed with the decoded second digit.
                    bytes[i] = (byte)(Byte.decode(StringResolver.resolve("") + new String(new byte[]{hexBytes[2 * i]}, StringResolver.resolve(""))) << 4 ^ Byte.decode(StringResolver.resolve("") + new String(new byte[]{hexBytes[2 * i + 1]}, StringResolver.resolve(""))));
                }
            } catch (UnsupportedEncodingException | NumberFormatException e) {
                // A digit that fails to decode ends the loop; the array is still returned, with
                // bytes from that pair on left zero.
                HMSLog.e(StringResolver.resolve(""), StringResolver.resolve("") + e.getMessage());
            }

            return bytes;
        }
    }
}
