/*
 * Holds shared static strings. Three are set through StringResolver when the class loads, and
 * sharedKey stays null until assigned.
 */
package app.config;

import com.gardalix.StringResolver;

public class AppConstants {
    public static String prefName = StringResolver.resolve("");
    public static String sharedKey;
    public static String userIdKey = StringResolver.resolve("");
    public static String tokenKey = StringResolver.resolve("");

    static {
        StringResolver.resolve("");
    }
}
