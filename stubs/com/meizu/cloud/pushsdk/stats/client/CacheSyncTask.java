// Stand-in for the Meizu push SDK (push-internal, not served): com.meizu.cloud.pushsdk.stats.client.CacheSyncTask, the tracker's subject: facts about the device and app sent with each event.
package com.meizu.cloud.pushsdk.stats.client;

import android.content.Context;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

public class CacheSyncTask {
    private final Map<String, String> values = new HashMap<>();

    private CacheSyncTask(Builder builder) {
        values.put("model", Build.MODEL);
        values.put("os", Build.VERSION.RELEASE);
        if (builder.context != null) {
            values.put("package", builder.context.getPackageName());
        }
    }

    public Map<String, String> getValues() {
        return values;
    }

    public static class Builder {
        private Context context;

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public CacheSyncTask build() {
            return new CacheSyncTask(this);
        }
    }
}
