// Stand-in for the Meizu push SDK (push-internal, not served): com.meizu.cloud.pushsdk.stats.sender.Sender, the statistics emitter: buffers events and posts them in batches.
package com.meizu.cloud.pushsdk.stats.sender;

import android.content.Context;

import com.meizu.cloud.pushsdk.net.http.NetworkClient;
import com.meizu.cloud.pushsdk.stats.Params;

public abstract class Sender {
    protected final String endpoint;
    protected final Context context;
    protected final UserUnlockState unlockState;
    protected final NetworkClient client;
    protected final int batchSize;
    protected final int retryCount;

    protected Sender(Builder builder) {
        endpoint = builder.endpoint;
        context = builder.context;
        unlockState = builder.unlockState;
        client = builder.client != null ? builder.client : new NetworkClient();
        batchSize = builder.batchSize;
        retryCount = builder.retryCount;
    }

    public abstract void add(Params event);

    public abstract void flush();

    public abstract int pending();

    public static class Builder {
        final String endpoint;
        final Context context;
        UserUnlockState unlockState;
        NetworkClient client;
        int interval;
        Entry entry = Entry.DEFAULT;
        int batchSize = Entry.DEFAULT.getCode();
        int retryCount;

        public Builder(String endpoint, Context context, Class<? extends Sender> type) {
            this.endpoint = endpoint;
            this.context = context;
        }

        public Builder unlockState(UserUnlockState state) { unlockState = state; return this; }
        public Builder client(NetworkClient networkClient) { client = networkClient; return this; }
        public Builder interval(int seconds) { interval = seconds; return this; }
        public Builder entry(Entry option) { entry = option; return this; }
        public Builder batchSize(int size) { batchSize = size; return this; }
        public Builder retryCount(int count) { retryCount = count; return this; }
    }
}
