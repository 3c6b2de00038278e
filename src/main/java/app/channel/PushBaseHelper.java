/*
 * A process-wide singleton over PrefsCache, created lazily under the class lock.
 */
package app.channel;

import android.content.Context;

import com.gardalix.StringResolver;

public final class PushBaseHelper extends PrefsCache {
    private static PushBaseHelper instance;

    public synchronized static PushBaseHelper getInstance() {
        if (instance == null) {
            instance = new PushBaseHelper();
        }
        return instance;
    }

    public final void init(Context ctx) {
        // Only the first context is kept and the base init runs once; later calls with another
        // context are ignored.
        if (this.context == null) {
            this.context = ctx;
            init(ctx, StringResolver.resolve(""));
        }
    }
}
