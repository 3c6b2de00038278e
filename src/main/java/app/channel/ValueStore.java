/*
 * Declares a readiness check plus string key-value writes and defaulted reads.
 */
package app.channel;

import android.content.Context;

interface ValueStore {
    boolean isReady(Context context);

    void putValue(String key, String value);

    String getValue(String key, String defaultValue);
}
