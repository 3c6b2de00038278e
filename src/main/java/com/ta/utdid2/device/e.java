package com.ta.utdid2.device;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/** Reads a UTDID kept in the system settings: as it stands ({@link #e}) or Base64 encoded ({@link #d}). */
public class e {

    public String e(String value) {
        return value == null ? null : value.trim();
    }

    /** @return the decoded text, or null when the value is not Base64 */
    public String d(String value) {
        if (value == null) {
            return null;
        }
        try {
            return new String(Base64.decode(value, Base64.NO_WRAP), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
