/*
 * Process-wide singleton around one private SharedPreferences file. Its generic put picks the
 * editor method by the value's runtime type, and get picks the reader by the default's type. A
 * value written as one type must be read back with a default of that same type.
 */
package com.obderen.agora.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.gardalix.StringResolver;

public class PrefsManager {
    private static final String PREF_NAME = StringResolver.resolve("");
    private static PrefsManager instance;
    private SharedPreferences prefs;
    private Context appContext; // 保持上下文引用

    // 私有构造方法
    private PrefsManager(Context context) {
        // Holding the application context keeps the singleton from retaining an Activity; the
        // context passed to later getInstance calls is ignored.
        this.appContext = context.getApplicationContext();
        this.prefs = appContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    // 获取实例的单例方法
    public static PrefsManager getInstance(Context context) {
        // Double-checked so that only the first caller creates the instance.
        if (instance == null) {
            synchronized (PrefsManager.class) {
                if (instance == null) {
                    instance = new PrefsManager(context);
                }
            }
        }
        return instance;
    }

    // 存储数据的方法
    public void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs.edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Any other type, such as Double, is stored as its toString text and must be read back
            // with a String default; a null value throws NullPointerException here.
            editor.putString(key, value.toString());  // 转换其他类型为字符串
        }
        // apply updates the in-memory values at once and writes to disk asynchronously, without
        // reporting failure.
        editor.apply();
    }


    // 读取数据的方法
    public Object get(String key, Object defaultValue) {
        // For example, get(key, 0) returns an Integer, and SharedPreferences throws
        // ClassCastException if the key holds a different type.
        if (defaultValue instanceof String) {
            return prefs.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return prefs.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return prefs.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return prefs.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return prefs.getLong(key, (Long) defaultValue);
        }
        return null;  // 若类型不支持或默认值为 null
    }
}
