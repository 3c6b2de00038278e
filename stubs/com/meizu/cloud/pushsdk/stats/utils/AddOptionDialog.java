// Stand-in for the Meizu push SDK (push-internal, not served): com.meizu.cloud.pushsdk.stats.utils.AddOptionDialog, helpers of the statistics tracker.
package com.meizu.cloud.pushsdk.stats.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;

public final class AddOptionDialog {
    private AddOptionDialog() {
    }

    public static long byteSize(String text) {
        return text == null ? 0 : text.getBytes(StandardCharsets.UTF_8).length;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static JSONObject toJson(Map<?, ?> map) {
        return new JSONObject(map);
    }
}
