// Stand-in for the Meizu push SDK (push-internal, not served): com.meizu.cloud.pushsdk.stats.client.impl.ConfigLoaderImpl: adds the subject's facts to each event.
package com.meizu.cloud.pushsdk.stats.client.impl;

import com.meizu.cloud.pushsdk.stats.Params;
import com.meizu.cloud.pushsdk.stats.client.ConfigLoader;

import java.util.Map;

public class ConfigLoaderImpl extends ConfigLoader {
    public ConfigLoaderImpl(Builder builder) {
        super(builder);
    }

    @Override
    public void track(Params event) {
        if (info != null) {
            for (Map.Entry<String, String> value : info.getValues().entrySet()) {
                event.putString(value.getKey(), value.getValue());
            }
        }
        sender.add(event);
    }
}
