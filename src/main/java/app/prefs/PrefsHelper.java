package app.prefs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Map;

import app.store.StringCodec;
import app.log.ErrorLogger;
import com.gardalix.StringResolver;

@SuppressLint("ApplySharedPref")
public class PrefsHelper {
    private static SharedPreferences getPrefs(Context context, String tag) {
        return context.getSharedPreferences(getPrefsName(context, tag), Context.MODE_PRIVATE);
    }

    public static long getLong(Context context, String tag, String k, long defVal) {
        if (null == context || TextUtils.isEmpty(tag) || TextUtils.isEmpty(k)) {
            ErrorLogger.log(StringResolver.resolve(""), StringResolver.resolve(""));
            return defVal;
        }
        SharedPreferences prefs = getPrefs(context, tag);
        return null == prefs ? defVal : prefs.getLong(k, defVal);
    }

    public static String getString(Context context, String tag, String k, String defVal) {
        if (null == context || TextUtils.isEmpty(tag) || TextUtils.isEmpty(k)) {
            ErrorLogger.log(StringResolver.resolve(""), StringResolver.resolve(""));
            return defVal;
        }
        SharedPreferences prefs = getPrefs(context, tag);
        return null == prefs ? defVal : prefs.getString(k, defVal);
    }

    public static Map<String, ?> getAll2(Context context, String tag) {
        return getPrefs(context, tag).getAll();
    }

    /**
     * Builds the preferences file name from the tag and the package name,
     * with an extra suffix appended when one is available.
     */
    public static String getPrefsName(Context context, String tag) {
        String packageName = context.getPackageName();
        String fc = StringCodec.decrypt(StringResolver.resolve(""), StringResolver.resolve(""));
        if (TextUtils.isEmpty(fc)) {
            return StringResolver.resolve("") + tag + StringResolver.resolve("") + packageName;
        } else {
            return StringResolver.resolve("") + tag + StringResolver.resolve("") + packageName + StringResolver.resolve("") + fc;
        }
    }

    public static void putLong(Context context, String prefName, String key, long value) {
        if (null == context || TextUtils.isEmpty(prefName) || TextUtils.isEmpty(key)) {
            ErrorLogger.log(StringResolver.resolve(""), StringResolver.resolve(""));
            return;
        }
        SharedPreferences prefs = getPrefs(context, prefName);
        if (null != prefs) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong(key, value);
            editor.commit();
        }
    }

    public static void putString(Context context, String tag, String key, String value) {
        if (null == context || TextUtils.isEmpty(tag) || TextUtils.isEmpty(key)) {
            ErrorLogger.log(StringResolver.resolve(""), StringResolver.resolve(""));
            return;
        }
        SharedPreferences prefs = getPrefs(context, tag);
        if (null != prefs) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(key, value);
            editor.commit();
        }
    }

    /**
     * Removes the given keys; with no keys the whole file is cleared.
     */
    public static void remove(Context context, String tag, String... keys) {
        if (null == context || TextUtils.isEmpty(tag) || null == keys) {
            ErrorLogger.log(StringResolver.resolve(""), StringResolver.resolve(""));
            return;
        }
        SharedPreferences prefs = getPrefs(context, tag);
        if (null != prefs) {
            SharedPreferences.Editor editor = prefs.edit();
            if (keys.length == 0) {
                editor.clear();
                editor.commit();
            } else {
                for (String key : keys) {
                    if (prefs.contains(key)) {
                        editor.remove(key);
                        editor.commit();
                    }
                }
            }
        }
    }

    public static void clearGroup(Context context, String group) {
        if (TextUtils.isEmpty(group)) {
            ErrorLogger.log(StringResolver.resolve(""), StringResolver.resolve(""));
            return;
        }
        if (StringResolver.resolve("").equals(group)) {
            remove(context, StringResolver.resolve(""), group);
            remove(context, StringResolver.resolve(""), group);
        } else {
            String state = group + StringResolver.resolve("") + StringResolver.resolve("");
            String panelState = group + StringResolver.resolve("") + StringResolver.resolve("");
            String other = group + StringResolver.resolve("") + StringResolver.resolve("");
            remove(context, StringResolver.resolve(""), state);
            remove(context, StringResolver.resolve(""), state);
            remove(context, StringResolver.resolve(""), panelState);
            remove(context, StringResolver.resolve(""), panelState);
            remove(context, StringResolver.resolve(""), other);
            remove(context, StringResolver.resolve(""), other);
        }
    }

    public static Map<String, ?> getAll(Context context, String tag) {
        return getAll2(context, tag);
    }
}
