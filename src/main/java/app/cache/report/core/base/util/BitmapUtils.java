package app.cache.report.core.base.util;

import android.text.TextUtils;

/** Checks a cache mode name given to the instance builder: short letters, digits and underscores. */
public final class BitmapUtils {
    private BitmapUtils() {
    }

    public static boolean isValid(String mode) {
        return !TextUtils.isEmpty(mode) && mode.length() <= 256 && mode.matches("[A-Za-z0-9_]+");
    }
}
