package com.tool.tool;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences帮助类
 * 提供便捷的SharedPreferences操作方法
 */
public class PreferenceHelper {

    /**
     * 1. 存储一个键值对
     * @param context 上下文
     * @param prefsName 首选项存储的名称
     * @param key 键
     * @param value 值，支持String、Integer、Boolean、Float、Long类型
     * @return 如果成功，则为true，否则为false
     */
    public static boolean putValue(Context context, String prefsName, String key, Object value) {
        SharedPreferences.Editor editor = getPrefs(context, prefsName).edit();
        if (value == null) {
            editor.putString(key, null);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        }
        return editor.commit();
    }

    public static boolean put(Context context, String prefsName, String key, Object value) {
        return putValue(context, prefsName, key, value);
    }

    // value(...): reads when given a default of the stored type, stores when given an Object
    public static String value(Context context, String prefsName, String key, String defaultValue) {
        return getString(context, prefsName, key, defaultValue);
    }

    public static boolean value(Context context, String prefsName, String key, Boolean defaultValue) {
        return getBoolean(context, prefsName, key, defaultValue);
    }

    public static boolean value(Context context, String prefsName, String key, Object value) {
        return putValue(context, prefsName, key, value);
    }

    /**
     * 获取指定名称的SharedPreferences实例
     * @param context 上下文
     * @param prefsName 首选项存储的名称
     * @return {@link SharedPreferences}对象
     */
    private static SharedPreferences getPrefs(Context context, String prefsName) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    //2. 获取String类型数据
    public static String getString(Context context, String prefsName, String key) {
        return getString(context, prefsName, key, null);
    }

    public static String getString(Context context,String prefsName, String key, String defaultValue) {
        try {
            return getPrefs(context, prefsName).getString(key, defaultValue);
        } catch (ClassCastException e) { // the names are hidden (blank) strings: another store's value of another type can stand under the key
            return defaultValue;
        }
    }

    /**
     * 获取一个int类型值
     * @param context 上下文
     * @param prefsName 首选项存储的名称
     * @param key 键
     * @param defaultValue 在没有键存在时返回的默认值
     * @return 返回键对应的整型值，如果不存在则返回defValue
     */
    public static int getInt(Context context, String prefsName, String key, int defaultValue) {
        return getPrefs(context, prefsName).getInt(key, defaultValue);
    }

    /**
     * 获取一个boolean类型值
     * @param context 上下文
     * @param prefsName 首选项存储的名称
     * @param key 键
     * @param defaultValue 在没有键存在时返回的默认值
     * @return 返回键对应的布尔值，如果不存在则返回defValue
     */
    public static boolean getBoolean(Context context,String prefsName, String key, boolean defaultValue) {
        try {
            return getPrefs(context, prefsName).getBoolean(key, defaultValue);
        } catch (ClassCastException e) { // as in getString: blank names let stores share a key
            return defaultValue;
        }
    }

    /**
     * 获取一个boolean类型值
     * @param context 上下文
     * @param prefsName 首选项存储的名称
     * @param key 键
     * @return 返回键对应的布尔值，如果不存在则返回false
     */
    public static boolean getBoolean(Context context,String prefsName, String key) {
        return getBoolean(context, prefsName, key, false);
    }

    /**
     * 获取一个long类型值
     * @param context 上下文
     * @param prefsName 首选项存储的名称
     * @param key 键
     * @param defaultValue 在没有键存在时返回的默认值
     * @return 返回键对应的长整型值，如果不存在则返回defValue
     */
    public static long getLong(Context context,String prefsName, String key, long defaultValue) {
        return getPrefs(context, prefsName).getLong(key, defaultValue);
    }

    /**
     * 清除首选项中的所有数据
     * @param context 上下文
     * @param prefsName 首选项存储的名称
     * @return 如果成功，则为true，否则为false
     */
    public static boolean clear(Context context, String prefsName) {
        SharedPreferences.Editor editor = getPrefs(context, prefsName).edit();
        return editor.clear().commit();
    }
}
