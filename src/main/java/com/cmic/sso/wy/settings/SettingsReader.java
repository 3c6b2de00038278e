/*
 * Reads stored preferences through Prefs, each call passing two resolved names and a default, and
 * turns the value into a string, an int or a boolean. Readers ending in Or fall back to the
 * caller's value when the stored text is null or empty, while readStringSetting and the int
 * readers return the stored value or default unchanged. The boolean checks pick their default from
 * the primary flag and compare the result with a resolved constant. All methods are static and
 * package-private, and none writes.
 */
package com.cmic.sso.wy.settings;

import android.text.TextUtils;

import com.gardalix.StringResolver;
import com.cmic.sso.wy.util.Prefs;

class SettingsReader {

    /**
     * Treats the stored long as a deadline in milliseconds: true once the current time reaches or
     * passes it, so stored 5000 and now 5000 gives true. With 0L as the default, a missing entry
     * counts as expired at once.
     */
    static boolean isExpired() {
        return System.currentTimeMillis() >= Prefs.getLong(
                StringResolver.resolve(""),
                StringResolver.resolve(""),
                0L
        );
    }

    static String readConfigOr(String fallback) {
        String value = Prefs.getString(
                StringResolver.resolve(""),
                StringResolver.resolve(""),
                null
        );

        // TextUtils.isEmpty is true for both null and a zero-length string, so either yields
        // fallback; with the null default a missing entry does too.
        return !TextUtils.isEmpty(value) ? value : fallback;
    }

    static String readSecondaryOr(String fallback) {
        String value = Prefs.getString(
                StringResolver.resolve(""),
                StringResolver.resolve(""),
                null
        );

        return !TextUtils.isEmpty(value) ? value : fallback;
    }

    /**
     * The primary flag picks which resolved string serves as the default, so with nothing stored
     * the answer depends on that flag; the result is true whenever the value differs from the
     * resolved constant.
     */
    static boolean hasValue(boolean primary) {
        String defaultResult = primary
                ? StringResolver.resolve("")
                : StringResolver.resolve("");

        String value = Prefs.getString(
                StringResolver.resolve(""),
                StringResolver.resolve(""),
                defaultResult
        );

        return !StringResolver.resolve("").equals(value);
    }

    /**
     * Same read as hasValue with the comparison inverted: true only on an exact match.
     * isEmptyFallback and isEmptyPrimary follow the same pattern with their own resolved names.
     */
    static boolean isEmptyValue(boolean primary) {
        String defaultResult = primary
                ? StringResolver.resolve("")
                : StringResolver.resolve("");

        String value = Prefs.getString(
                StringResolver.resolve(""),
                StringResolver.resolve(""),
                defaultResult
        );

        return StringResolver.resolve("").equals(value);
    }

    static boolean isEmptyFallback(boolean primary) {
        String defaultResult = primary
                ? StringResolver.resolve("")
                : StringResolver.resolve("");

        String value = Prefs.getString(
                StringResolver.resolve(""),
                StringResolver.resolve(""),
                defaultResult
        );

        return StringResolver.resolve("").equals(value);
    }

    static boolean isEmptyPrimary(boolean primary) {
        String defaultResult = primary
                ? StringResolver.resolve("")
                : StringResolver.resolve("");

        String value = Prefs.getString(
                StringResolver.resolve(""),
                StringResolver.resolve(""),
                defaultResult
        );

        return StringResolver.resolve("").equals(value);
    }

    // True when either of the two stored values matches its expected flag.
    static boolean checkPrimaryAndSecondary(boolean primary) {
        String defaultResult = primary
                ? StringResolver.resolve("")
                : StringResolver.resolve("");

        String primaryValue = Prefs.getString(
                StringResolver.resolve(""),
                StringResolver.resolve(""),
                defaultResult
        );

        // Returns early on a match, so the second entry is read only when the first fails; both
        // reads share the default picked from primary.
        if (StringResolver.resolve("").equals(primaryValue)) return true;

        String secondaryValue = Prefs.getString(
                StringResolver.resolve(""),
                StringResolver.resolve(""),
                defaultResult
        );

        return StringResolver.resolve("").equals(secondaryValue);
    }

    // True when either of the two stored values matches its expected flag.
    static boolean checkPrimaryOrSecondary(boolean primary) {
        String defaultResult = primary
                ? StringResolver.resolve("")
                : StringResolver.resolve("");

        String primaryValue = Prefs.getString(
                StringResolver.resolve(""),
                StringResolver.resolve(""),
                defaultResult
        );

        // Same short-circuit: the second read happens only after the first fails to match.
        if (StringResolver.resolve("").equals(primaryValue)) return true;

        String secondaryValue = Prefs.getString(
                StringResolver.resolve(""),
                StringResolver.resolve(""),
                defaultResult
        );

        return StringResolver.resolve("").equals(secondaryValue);
    }

    /**
     * When primary is false the default is an empty literal rather than a resolved string; the
     * stored or default text is then searched for a resolved substring with String.contains.
     */
    static boolean containsToken(boolean primary) {
        String defaultResult = primary
                ? StringResolver.resolve("")
                : "";

        return Prefs.getString(
                StringResolver.resolve(""),
                StringResolver.resolve(""),
                defaultResult
        ).contains(StringResolver.resolve(""));
    }

    static String readTrimmedOr(String fallback) {
        String value = Prefs.getString(
                StringResolver.resolve(""),
                StringResolver.resolve(""),
                null
        );

        return !TextUtils.isEmpty(value) ? value : fallback;
    }

    static String readAltOr(String fallback) {
        String value = Prefs.getString(
                StringResolver.resolve(""),
                StringResolver.resolve(""),
                null
        );

        return !TextUtils.isEmpty(value) ? value : fallback;
    }

    static String readEmptyOr(String fallback) {
        String value = Prefs.getString(
                StringResolver.resolve(""),
                StringResolver.resolve(""),
                ""
        );

        // An empty default instead of null changes nothing here, since isEmpty treats both alike
        // and the caller's fallback is used.
        return !TextUtils.isEmpty(value) ? value : fallback;
    }

    static int readIntSetting(int defaultValue) {
        // Returns the stored int or the caller's default unchanged, with no range check.
        return Prefs.getInt(
                StringResolver.resolve(""),
                StringResolver.resolve(""),
                defaultValue
        );
    }

    static boolean containsTag(boolean primary) {
        String defaultResult = primary
                ? StringResolver.resolve("")
                : "";

        return Prefs.getString(
                StringResolver.resolve(""),
                StringResolver.resolve(""),
                defaultResult
        ).contains(StringResolver.resolve(""));
    }

    static boolean hasNonEmptyFlag(boolean primary) {
        String defaultResult = primary
                ? StringResolver.resolve("")
                : StringResolver.resolve("");

        String value = Prefs.getString(
                StringResolver.resolve(""),
                StringResolver.resolve(""),
                defaultResult
        );

        return !StringResolver.resolve("").equals(value);
    }

    static String readStringSetting(String fallback) {
        // Unlike the readers ending in Or, a stored empty string comes back as is; fallback goes
        // to Prefs as the default and is not checked again here.
        return Prefs.getString(
                StringResolver.resolve(""),
                StringResolver.resolve(""),
                fallback
        );
    }

    static int readIntSecondary(int fallback) {
        return Prefs.getInt(
                StringResolver.resolve(""),
                StringResolver.resolve(""),
                fallback
        );
    }
}
