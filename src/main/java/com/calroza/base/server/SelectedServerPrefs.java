/*
 * Keeps one selected server name in preferences. Both the file name and the key are resolved once
 * when the class loads. The getter and setter share that pair, so a value written by
 * setSelectedServer is what getSelectedServer reads back.
 */
package com.calroza.base.server;

import android.content.Context;

import com.tool.tool.PreferenceHelper;

import static com.gardalix.StringResolver.resolve;

public class SelectedServerPrefs {
    
    public static final String PREF_NAME = resolve("");
    public static final String KEY = resolve("");

    
    public static String getSelectedServer(Context context) {
        return PreferenceHelper.getString(context, PREF_NAME, KEY);
    }

    
    public static void setSelectedServer(Context context, String serverName) {
        PreferenceHelper.put(context, PREF_NAME, KEY, serverName);
    }
}
