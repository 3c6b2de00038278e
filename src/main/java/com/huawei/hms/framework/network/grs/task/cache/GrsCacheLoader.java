/*
 * Lazily loads a CacheConfig from a JSON string that a helper returns for the given context, and
 * keeps it in a static field. After the first successful parse, later calls return the kept object
 * without reading again. Synchronizing the method stops concurrent first calls from parsing twice.
 */
package com.huawei.hms.framework.network.grs.task.cache;

import android.content.Context;
import android.text.TextUtils;

import com.gardalix.StringResolver;
import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.analytics.CacheConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GrsCacheLoader {
    private static final String TAG = "";

    private static CacheConfig cachedConfig;

    public static synchronized CacheConfig loadConfig(Context context) {
        if (cachedConfig != null) {
            return cachedConfig;
        }
        String jsonStr = com.huawei.hms.framework.network.grs.c.c.a(StringResolver.resolve(""), context);
        // An empty string returns null without caching anything, so the next call tries again.
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        try {
            // The nested object must hold the array, two strings and an int; a missing key or
            // wrong type throws JSONException.
            JSONObject jObj = new JSONObject(jsonStr).getJSONObject(StringResolver.resolve(""));
            JSONArray array = jObj.getJSONArray(StringResolver.resolve(""));
            List<String> resultList = null;
            // An empty array leaves the services list null instead of empty.
            if (array != null && array.length() > 0) {
                resultList = new ArrayList<String>();
                for (int i = 0; i < array.length(); i++) {
                    resultList.add(array.get(i).toString());
                }
            }
            cachedConfig = new CacheConfig();
            cachedConfig.setServices(resultList);
            String pro = jObj.getString(StringResolver.resolve(""));
            cachedConfig.setPrimaryHost(pro);
            String eur = jObj.getString(StringResolver.resolve(""));
            cachedConfig.setBackupHost(eur);
            int age = jObj.getInt(StringResolver.resolve(""));
            cachedConfig.setMaxAge(age);
        } catch (JSONException e) {
            Logger.w(TAG, StringResolver.resolve(""), e);
        }

        return cachedConfig;
    }
}
