/*
 * Turns a JSON config response into a flat string map and applies it to a ConfigData. A required
 * top-level integer becomes the level, and a nested object contributes its key/value pairs
 * directly. An array of two-field rule objects adds entries built by addEntries, whose keys join a
 * name with optional qualifiers. Any failure in the outer parse returns false, and ConfigManager
 * then schedules a retry.
 */
package com.efs.sdk.base.core.config.remote;

import com.gardalix.StringResolver;
import com.efs.sdk.base.core.util.Log;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ConfigParser {
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat(StringResolver.resolve(""), Locale.CHINA);

    public static boolean parseConfig(String str, ConfigData configData) {
        try {
            HashMap hashMap = new HashMap();
            JSONObject jSONObject = new JSONObject(str);
            JSONObject optJSONObject = jSONObject.optJSONObject(StringResolver.resolve(""));
            // getInt makes this field required: if it is missing or not an integer, the whole
            // parse fails, while the nested parts are optional.
            int i = jSONObject.getInt(StringResolver.resolve(""));
            if (optJSONObject != null && optJSONObject.length() > 0) {
                JSONObject optJSONObject2 = optJSONObject.optJSONObject(StringResolver.resolve(""));
                if (optJSONObject2 != null && optJSONObject2.length() > 0) {
                    Iterator<String> keys = optJSONObject2.keys();
                    while (keys.hasNext()) {
                        String next = keys.next();
                        // optString turns numbers and booleans into their string form.
                        hashMap.put(next, optJSONObject2.optString(next, ""));
                    }
                }
                JSONArray optJSONArray = optJSONObject.optJSONArray(StringResolver.resolve(""));
                if (optJSONArray != null && optJSONArray.length() > 0) {
                    for (int i2 = 0; i2 < optJSONArray.length(); i2++) {
                        // The cast throws if an element is not an object, which fails the whole
                        // parse through the outer catch.
                        JSONObject jSONObject2 = (JSONObject) optJSONArray.get(i2);
                        // Each rule object must have exactly two fields; the first array is only
                        // checked for presence, and only the second is read.
                        if (jSONObject2 != null && jSONObject2.length() == 2) {
                            JSONArray optJSONArray2 = jSONObject2.optJSONArray(StringResolver.resolve(""));
                            JSONArray optJSONArray3 = jSONObject2.optJSONArray(StringResolver.resolve(""));
                            if (!(optJSONArray2 == null || optJSONArray3 == null || optJSONArray3.length() <= 0)) {
                                // Entries added later overwrite earlier ones with the same key,
                                // including the direct pairs added above.
                                addEntries(hashMap, optJSONArray3);
                            }
                        }
                    }
                }
            }
            // The level is set only after the map has been applied, so a failure before this point
            // leaves configData's level untouched.
            configData.applyConfig(hashMap);
            configData.level = i;
            return true;
        } catch (Throwable th) {
            Log.e(StringResolver.resolve(""), StringResolver.resolve("").concat(String.valueOf(str)), th);
            return false;
        }
    }

    /**
     * Each object needs at least two fields plus a name and a value; up to two optional qualifiers
     * are appended, each after its own separator. The value is stored as its String.valueOf form.
     * An exception stops the remaining elements but keeps the entries already added, and it does
     * not fail parseConfig.
     */
    private static void addEntries(Map<String, String> map, JSONArray jSONArray) {
        try {
            for (int i2 = 0; i2 < jSONArray.length(); i2++) {
                JSONObject jSONObject = (JSONObject) jSONArray.get(i2);
                if (jSONObject != null && jSONObject.length() >= 2) {
                    String optString = jSONObject.optString(StringResolver.resolve(""));
                    Object opt = jSONObject.opt(StringResolver.resolve(""));
                    if (!(optString == null || opt == null)) {
                        String optString2 = jSONObject.optString(StringResolver.resolve(""), null);
                        String optString3 = jSONObject.optString(StringResolver.resolve(""), null);
                        if (optString2 != null) {
                            optString = optString + StringResolver.resolve("") + optString2;
                        }
                        if (optString3 != null) {
                            optString = optString + StringResolver.resolve("") + optString3;
                        }
                        map.put(optString, String.valueOf(opt));
                    }
                }
            }
        } catch (Throwable th) {
            Log.e(StringResolver.resolve(""), StringResolver.resolve(""), th);
        }
    }
}
