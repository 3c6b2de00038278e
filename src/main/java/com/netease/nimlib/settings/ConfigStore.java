/*
 * Stores one settings object of type a as a JSON string under one key in a private
 * SharedPreferences file. load builds a fresh object, fills it from three JSON fields, and writes
 * it back whenever nothing is stored yet or the stored string cannot be parsed. save writes those
 * three values back under the same key in the same form.
 */
package com.netease.nimlib.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.gardalix.StringResolver;
import com.netease.nimlib.antispam.a;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigStore {

    public static a load() {
        a config = new a();
        // A missing key comes back as null, because getString passes null as the default, and
        // TextUtils.isEmpty treats null as empty.
        String json = getString(StringResolver.resolve(""));

        if (TextUtils.isEmpty(json)) {
            save(config);
        } else {
            try {
                JSONObject jsonObject = new JSONObject(json);
                config.a(jsonObject.optInt(StringResolver.resolve("")));
                config.a(jsonObject.optString(StringResolver.resolve("")));
                config.b(jsonObject.optString(StringResolver.resolve("")));
            } catch (Exception e) {
                e.printStackTrace();
                save(config);
            }
        }
        return config;
    }

    static SharedPreferences prefs() {
        // The file name ends with the value of c_2.f(), so each distinct value of it reads and
        // writes a separate file.
        return com.netease.nimlib.c_2.d().getSharedPreferences(StringResolver.resolve("") + com.netease.nimlib.c_2.f(), Context.MODE_PRIVATE);
    }

    public static void save(a config) {
        if (config == null) {
            return;
        }
        JSONObject object = new JSONObject();
        try {
            object.put(StringResolver.resolve(""), config.a());
            object.put(StringResolver.resolve(""), config.b());
            object.put(StringResolver.resolve(""), config.c());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        putString(StringResolver.resolve(""), object.toString());
    }

    private static void putString(String key, String value) {
        SharedPreferences.Editor editor = prefs().edit();
        editor.putString(key, value);
        // apply writes to disk in the background, but a later getString on the same
        // SharedPreferences already sees the new value.
        editor.apply();
    }

    private static String getString(String key) {
        return prefs().getString(key, null);
    }
}
