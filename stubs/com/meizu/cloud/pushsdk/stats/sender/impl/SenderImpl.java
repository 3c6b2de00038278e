// Stand-in for the Meizu push SDK (push-internal, not served): com.meizu.cloud.pushsdk.stats.sender.impl.SenderImpl: events are kept until a post of the batch succeeds.
package com.meizu.cloud.pushsdk.stats.sender.impl;

import com.meizu.cloud.pushsdk.stats.Params;
import com.meizu.cloud.pushsdk.stats.sender.Sender;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

public class SenderImpl extends Sender {
    private final List<Params> buffer = new ArrayList<>();

    public SenderImpl(Builder builder) {
        super(builder);
    }

    @Override
    public synchronized void add(Params event) {
        buffer.add(event);
        if (buffer.size() >= batchSize) {
            flush();
        }
    }

    @Override
    public synchronized void flush() {
        if (buffer.isEmpty() || (unlockState != null && !unlockState.isUnlocked())) {
            return;
        }
        JSONArray batch = new JSONArray();
        for (Params event : buffer) {
            batch.put(event.toString());
        }
        for (int attempt = 0; attempt <= retryCount; attempt++) {
            if (client.post(endpoint, batch.toString())) {
                buffer.clear();
                return;
            }
        }
    }

    @Override
    public synchronized int pending() {
        return buffer.size();
    }
}
