/*
 * Holds one integer count and writes it into a JSON object under a key resolved through
 * StringResolver; the inner Builder sets the count directly on its enclosing instance.
 */
package com.netease.nrtc.monitor.statistics;

import com.gardalix.StringResolver;

import org.json.JSONException;
import org.json.JSONObject;

public class CountStatistics implements StatisticsItem {
    private int value;

    @Override
    public void writeTo(JSONObject json) throws JSONException {
        // A null target is skipped without writing anything.
        if (null != json) {
            json.put(StringResolver.resolve(""), value);
        }
    }

    public Builder newBuilder() {
        return new Builder();
    }

    public class Builder {
        Builder() {
        }

        public Builder setValue(int value) {
            CountStatistics.this.value = value;
            return this;
        }
    }
}
