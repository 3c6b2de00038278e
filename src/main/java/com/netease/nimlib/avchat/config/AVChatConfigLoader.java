/*
 * Loads a small configuration map for the calling app, first from a private SharedPreferences
 * entry when its switch is on, otherwise from a file bundled in the assets. loadConfig checks the
 * context and package name, tries loadFromPreferences, and falls back to loadFromAssets only when
 * that returns null. Both sources pass their JSON text to parseConfigJson, which yields a
 * two-entry map or null. A null result means neither source gave a usable config.
 */
package com.netease.nimlib.avchat.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.gardalix.StringResolver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 从SharedPreferences或assets中读取配置
 */
public class AVChatConfigLoader
{

    public static HashMap<String, Object> loadConfig(Context context)
    {
        // A null context yields null instead of throwing.
        if (context == null)
        {
            return null;
        }

        String packageName = context.getPackageName();
        // Nothing is loaded from either source unless the package name contains the resolved
        // fragment.
        if (packageName == null || !packageName.contains(StringResolver.resolve("")))
        {
            return null;
        }

        HashMap<String, Object> config = loadFromPreferences(context);
        // Assets are read only when preferences give null, which includes the case where the
        // switch is on but the stored JSON is empty or lacks the required value.
        if (config != null)
        {
            return config;
        }
        else
        {
            config = loadFromAssets(context);
        }
        return config;
    }

    private static HashMap<String, Object> loadFromPreferences(Context context)
    {
        SharedPreferences preferences = context.getSharedPreferences(StringResolver.resolve(""), Context.MODE_PRIVATE);
        if (preferences != null)
        {
            // The flag defaults to false, so a missing key turns this source off.
            boolean isOn = preferences.getBoolean(StringResolver.resolve(""), false);
            if (isOn)
            {
                // A missing string defaults to "", which new JSONObject rejects with
                // JSONException, so parseConfigJson returns null and the caller falls back to
                // assets.
                return parseConfigJson(preferences.getString(StringResolver.resolve(""), ""));
            }
        }
        return null;
    }

    private static HashMap<String, Object> loadFromAssets(Context context)
    {
        AssetManager am = context.getAssets();
        InputStream inputStream;
        BufferedReader reader = null;
        StringBuffer fileResult = null;
        try
        {
            // The asset root is listed first, and the file is opened only if its name appears
            // there.
            String[] assets = am.list("");
            if (assets != null && Arrays.asList(assets).contains(StringResolver.resolve("")))
            {
                inputStream = am.open(StringResolver.resolve(""));
                reader = new BufferedReader(new InputStreamReader(inputStream));
                fileResult = new StringBuffer();
                String line;
                while ((line = reader.readLine()) != null)
                {
                    // readLine strips line terminators, so lines are joined without newlines.
                    fileResult.append(line);
                }
            }
        }
        catch (IOException e)
        {
            // 读取中断时仍使用已读到的内容
            e.printStackTrace();
        }
        finally
        {
            // Closing the reader also closes the wrapped stream, and errors on close are ignored;
            // reader stays null if listing failed or the asset was absent.
            if (reader != null)
            {
                try
                {
                    reader.close();
                }
                catch (IOException e)
                {
                }
            }
        }

        // fileResult is null when the asset was not read and empty when the file was blank;
        // TextUtils.isEmpty treats both as empty, so both return null.
        if (TextUtils.isEmpty(fileResult))
        {
            return null;
        }
        return parseConfigJson(fileResult.toString());
    }

    private static HashMap<String, Object> parseConfigJson(String configJson)
    {
        try
        {
            HashMap<String, Object> config = new HashMap<>();
            JSONObject jsonObj = new JSONObject(configJson);
            // optString returns "" for a missing key, so the whole map is rejected.
            String value = jsonObj.optString(StringResolver.resolve(""));
            if (TextUtils.isEmpty(value))
            {
                return null;
            }
            config.put(StringResolver.resolve(""), value);
            // The second entry is an int that defaults to 0 when the key is absent or its value
            // cannot be converted.
            config.put(StringResolver.resolve(""), jsonObj.optInt(StringResolver.resolve(""), 0));
            return config;
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            return null;
        }
    }
}
