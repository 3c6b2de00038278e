/*
 * Reads and writes statistics settings in one named preference file through PreferenceHelper: an
 * enabled flag, the user id and a token. Each call passes the context, the file name, a key and a
 * fallback value that also picks the overload.
 */
package app.stats.upload;

import android.content.Context;

import com.gardalix.StringResolver;
import com.tool.tool.PreferenceHelper;

public class PreferenceStore {

    public static final String prefFile = StringResolver.resolve("");

    static {
        StringResolver.resolve("");
    }

    public static final String userIdKey = StringResolver.resolve("");

    public static final String tokenKey = StringResolver.resolve("");

    private static final String enabledKey = StringResolver.resolve("");


    /**
     * Passes Boolean true as the fallback, while isDebug passes false for the same enabledKey, so
     * when the key is unset the two can disagree.
     */
    public static boolean isEnabled(Context context) {
        return PreferenceHelper.value(context, prefFile, enabledKey, Boolean.valueOf(true));
    }


    /**
     * An empty string is the fallback, so callers should test for empty rather than null.
     */
    public static String getUserId(Context context) {
        return PreferenceHelper.value(context, prefFile, userIdKey, "");
    }


    public static void setUserId(Context context, String userId) {
        // Cast selects the storing overload instead of the String getter
        PreferenceHelper.value(context, prefFile, userIdKey, (Object) userId);
    }


    /**
     * Reads enabledKey, not a separate key, so it follows whatever value isEnabled sees once the
     * key is stored.
     */
    public static boolean isDebug(Context context) {
        return PreferenceHelper.value(context, prefFile, enabledKey, false);
    }


    public static String getToken(Context context) {
        return PreferenceHelper.value(context, prefFile, tokenKey, "");
    }
}
