package app.io;

import android.text.TextUtils;

import java.util.regex.Pattern;

import app.log.ErrorLogger;

/** Checks of values handed to the analytics core. */
public final class InputValidator {
    private InputValidator() {
    }

    /** The value when it matches the pattern, else the default. */
    public static String validateOrDefault(String name, String value, String pattern, String defaultValue) {
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        if (!TextUtils.isEmpty(pattern) && !Pattern.matches(pattern, value)) {
            ErrorLogger.logWarning(name, value);
            return defaultValue;
        }
        return value;
    }

    public static boolean isLengthWithin(String name, String value, int maxLength) {
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        if (value.length() > maxLength) {
            ErrorLogger.logWarning(name, String.valueOf(value.length()));
            return false;
        }
        return true;
    }
}
