// Stand-in for the Meizu push SDK (push-internal, not served): com.meizu.cloud.pushsdk.stats.client.ConfigLoader, the statistics tracker: hands events to its sender.
package com.meizu.cloud.pushsdk.stats.client;

import android.content.Context;

import com.meizu.cloud.pushsdk.stats.Params;
import com.meizu.cloud.pushsdk.stats.sender.Sender;
import com.meizu.cloud.pushsdk.stats.utils.Mode;

public abstract class ConfigLoader {
    protected final Sender sender;
    protected final String name;
    protected final Context context;
    protected volatile CacheSyncTask info;

    protected ConfigLoader(Builder builder) {
        sender = builder.sender;
        name = builder.name;
        context = builder.context;
        info = builder.info;
    }

    public void setInfo(CacheSyncTask info) {
        this.info = info;
    }

    public abstract void track(Params event);

    public void flush() {
        sender.flush();
    }

    public Sender getSender() {
        return sender;
    }

    public static class Builder {
        final Sender sender;
        final String name;
        final String packageCodePath;
        final Context context;
        Mode mode = Mode.DEFAULT;
        boolean encode;
        CacheSyncTask info;
        int threadCount = 1;

        public Builder(Sender sender, String name, String packageCodePath, Context context, Class<? extends ConfigLoader> type) {
            this.sender = sender;
            this.name = name;
            this.packageCodePath = packageCodePath;
            this.context = context;
        }

        public Builder mode(Mode value) { mode = value; return this; }
        public Builder encode(Boolean value) { encode = value; return this; }
        public Builder info(CacheSyncTask value) { info = value; return this; }
        public Builder threadCount(int value) { threadCount = value; return this; }
    }
}
