/*
 * Wraps a private SharedPreferences file whose name joins a fixed prefix with the app key, so each
 * app key keeps its own link cache. LinkSelector uses it to read and write link lists, timestamps
 * and the stored server address. saveServerResponse turns the link server's reply into stored
 * strings plus a save time, and loadLinks splits a stored string back into an array. Writes use
 * apply(), so later reads see the values at once while the disk write happens in the background.
 */
package com.netease.yunxin.nos.upload;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.netease.yunxin.nos.net.Logger2;
import com.netease.yunxin.nos.sdk.NosFacade;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PrefsStore {

    /**
     * getString and getJSONArray throw when their field is missing, which skips every write below,
     * including the timestamp. Fields that are present but empty are simply not stored.
     */
    static void saveServerResponse(Context ctx, JSONObject json) {
        try {
            String defLink = json.getString(com.gardalix.StringResolver.resolve(""));
            Logger2.debug(com.gardalix.StringResolver.resolve(""), com.gardalix.StringResolver.resolve("") + defLink);
            JSONArray links = json.getJSONArray(com.gardalix.StringResolver.resolve(""));
            String lbsUrl = joinLinks(links);
            Logger2.debug(com.gardalix.StringResolver.resolve(""), com.gardalix.StringResolver.resolve("") + lbsUrl);
            if (!TextUtils.isEmpty(defLink)) {
                savePrefString(ctx, com.gardalix.StringResolver.resolve(""), defLink);
            }
            if (!TextUtils.isEmpty(lbsUrl)) {
                savePrefString(ctx, com.gardalix.StringResolver.resolve(""), lbsUrl);
                Logger2.info(com.gardalix.StringResolver.resolve(""), com.gardalix.StringResolver.resolve("") + lbsUrl);
                // A second copy of the joined list, rewritten by a regular-expression replacement,
                // is stored under its own key.
                lbsUrl = lbsUrl.replaceAll(com.gardalix.StringResolver.resolve(""), com.gardalix.StringResolver.resolve(""));
                savePrefString(ctx, com.gardalix.StringResolver.resolve(""), lbsUrl);
                Logger2.debug(com.gardalix.StringResolver.resolve(""), com.gardalix.StringResolver.resolve("") + lbsUrl);
            }

            // Stamped only after both fields were read, marking when this reply was cached.
            savePrefLong(ctx, com.gardalix.StringResolver.resolve(""), System.currentTimeMillis());
            Logger2.debug(com.gardalix.StringResolver.resolve(""), com.gardalix.StringResolver.resolve(""));
        } catch (JSONException jx) {
            Logger2.errorWithException(com.gardalix.StringResolver.resolve(""), com.gardalix.StringResolver.resolve(""), jx);
        }
    }

    /**
     * Returns null when the key was never written or was removed.
     */
    static String readPref(Context ctx, String key) {
        SharedPreferences sp = getPrefs(ctx);
        return sp.getString(key, null);
    }

    /**
     * def picks which of two stored lists is read. Returns null when that list is absent,
     * otherwise the string split by a regular expression.
     */
    static String[] loadLinks(Context ctx, boolean def) {
        String linksStr;
        if (!def) {
            linksStr = readPref(ctx, com.gardalix.StringResolver.resolve(""));
        } else {
            linksStr = readPref(ctx, com.gardalix.StringResolver.resolve(""));
        }
        
        if (linksStr == null) {
            return null;
        }
        
        return linksStr.split(com.gardalix.StringResolver.resolve(""));
    }

    /**
     * Returns null for a null or empty array; otherwise the entries joined with a separator
     * between each pair, so three entries get two separators. If reading an entry fails, the
     * entries joined so far are returned.
     */
    private static String joinLinks(JSONArray links) {
        if (links == null || links.length() == 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        try {
            for (int i = 0; i < links.length(); i++) {
                sb.append(links.getString(i));
                if (i != links.length() - 1) {
                    sb.append(com.gardalix.StringResolver.resolve(""));
                }
            }
        } catch (JSONException e) {
            Logger2.errorWithException(com.gardalix.StringResolver.resolve(""), com.gardalix.StringResolver.resolve(""), e);
        }
        return sb.toString();
    }

    static void savePrefLong(Context ctx, String key, long value) {
        SharedPreferences sp = getPrefs(ctx);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    static long readPrefLong(Context ctx, String key) {
        SharedPreferences sp = getPrefs(ctx);
        // Returns 0 when unset, which callers treat as never saved.
        return sp.getLong(key, 0L);
    }

    /**
     * A null value removes the key.
     */
    public static void savePrefString(Context ctx, String key, String value) {
        SharedPreferences sp = getPrefs(ctx);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        editor.apply();
    }

    private static SharedPreferences getPrefs(Context ctx) {
        return ctx.getSharedPreferences(com.gardalix.StringResolver.resolve("") + NosFacade.getNosComponent().getAppKey(), Context.MODE_PRIVATE);
    }

}
