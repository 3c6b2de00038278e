/*
 * Persists the result of a load-balancing query in a SharedPreferences file. saveResponse pulls a
 * string and an address array out of the JSON reply and stores them Base64-encoded together with a
 * save time. loadAddresses and getCachedString decode the stored values, while isFresh and clear
 * expire them. All strings go through putEncodedString and loadString, and all timestamps through
 * putTimestamp and getTimestamp.
 */
package com.netease.nimlib.storage.lbs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.gardalix.StringResolver;
import com.netease.nimlib.log.core.impl.Logger2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LbsPrefs {
    static void recordTimestamp(Context context) {
        long currentTimeMillis = System.currentTimeMillis();
        putTimestamp(context, StringResolver.resolve(""), currentTimeMillis);
    }

    // Cached data is considered fresh for one day; stale data is cleared.
    static boolean isFresh(Context context) {
        long timestamp = getTimestamp(context, StringResolver.resolve(""));
        // 0 is the default from getTimestamp, so a time that was never recorded counts as not
        // fresh, and nothing is cleared.
        if (timestamp <= 0) {
            return false;
        }
        // Example: a timestamp saved 25 hours ago gives 90000000 ms, which is over 86400000, so
        // the cached string is cleared and false is returned.
        boolean fresh = System.currentTimeMillis() - timestamp <= 86400000;
        if (!fresh) {
            clear(context);
        }
        return fresh;
    }

    static String getCachedString(Context context) {
        return loadString(context, StringResolver.resolve(""));
    }

    public static void clear(Context context) {
        putEncodedString(context, StringResolver.resolve(""), null);
    }

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(StringResolver.resolve(""), 0);
    }

    static void saveResponse(Context context, JSONObject response) {
        try {
            // getString and getJSONArray throw JSONException when a field is missing; that skips
            // every write below, including the timestamp.
            String string = response.getString(StringResolver.resolve(""));
            Logger2.debug(StringResolver.resolve(""), StringResolver.resolve("") + string);
            String joinArray = joinArray(response.getJSONArray(StringResolver.resolve("")));
            Logger2.debug(StringResolver.resolve(""), StringResolver.resolve("") + joinArray);
            if (!TextUtils.isEmpty(string)) {
                putEncodedString(context, StringResolver.resolve(""), string);
            }
            if (!TextUtils.isEmpty(joinArray)) {
                putEncodedString(context, StringResolver.resolve(""), joinArray);
                Logger2.info(StringResolver.resolve(""), StringResolver.resolve("") + joinArray);
                String normalize = normalize(joinArray);
                putEncodedString(context, StringResolver.resolve(""), normalize);
                Logger2.debug(StringResolver.resolve(""), StringResolver.resolve("") + normalize);
            }
            // The save time is written even when both fields were empty, so an empty reply still
            // counts as a fresh save for isFresh.
            putTimestamp(context, StringResolver.resolve(""), System.currentTimeMillis());
            Logger2.debug(StringResolver.resolve(""), StringResolver.resolve(""));
        } catch (JSONException e) {
            Logger2.errorWithCause(StringResolver.resolve(""), StringResolver.resolve(""), e);
        }
    }

    private static String loadString(Context context, String str) {
        try {
            String string = getPrefs(context).getString(str, null);
            if (TextUtils.isEmpty(string)) {
                return null;
            }
            // Flag 2 is Base64.NO_WRAP, matching putEncodedString, and the bytes are turned back
            // into text with the platform default charset. A malformed value makes decode throw,
            // and the method returns null.
            return new String(Base64.decode(string, 2));
        } catch (Exception e) {
            Logger2.errorWithCause(StringResolver.resolve(""), StringResolver.resolve(""), e);
            return null;
        }
    }

    static String[] loadAddresses(Context context, boolean secondary) {
        String loadString = loadString(context, StringResolver.resolve(secondary ? "" : ""));
        // Returns null when nothing is stored, so callers must handle a null array.
        return loadString == null ? null : loadString.split(StringResolver.resolve(""));
    }

    private static String joinArray(JSONArray jSONArray) {
        // Returns null rather than an empty string, so saveResponse skips storing an empty list.
        if (jSONArray == null || jSONArray.length() == 0) {
            return null;
        }
        String str = "";
        try {
            for (int i = 0; i < jSONArray.length(); i++) {
                str = str + jSONArray.getString(i);
                // The separator goes only between elements: ["a","b","c"] becomes "a", separator,
                // "b", separator, "c", with nothing after the last one.
                if (i != jSONArray.length() - 1) {
                    str = str + StringResolver.resolve("");
                }
            }
        } catch (JSONException e) {
            // A failure partway through returns the elements joined so far rather than null.
            Logger2.errorWithCause(StringResolver.resolve(""), StringResolver.resolve(""), e);
        }
        return str;
    }

    private static String normalize(String str) {
        // replaceAll treats its first argument as a regular expression, not as literal text.
        return str.replaceAll(StringResolver.resolve(""), StringResolver.resolve(""));
    }

    private static void putTimestamp(Context context, String str, long value) {
        SharedPreferences.Editor edit = getPrefs(context).edit();
        edit.putLong(str, value);
        edit.apply();
    }

    private static long getTimestamp(Context context, String str) {
        return getPrefs(context).getLong(str, 0L);
    }

    private static void putEncodedString(Context context, String str, String value) {
        try {
            SharedPreferences.Editor edit = getPrefs(context).edit();
            if (value == null) {
                // Null is stored as an empty string, and encoding empty bytes gives an empty
                // string. loadString reads that back as null, so clear makes the value look
                // absent.
                value = "";
            }
            edit.putString(str, Base64.encodeToString(value.getBytes(), 2));
            edit.apply();
        } catch (Exception e) {
            Logger2.errorWithCause(StringResolver.resolve(""), StringResolver.resolve(""), e);
        }
    }
}
