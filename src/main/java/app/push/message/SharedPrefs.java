/*
 * Handler bound to the given Looper. It runs any BaseFileSettingsStore sent as message.obj on that
 * looper's thread, logging the store first. Messages carrying any other object are ignored.
 */
package app.push.message;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.channel.Logger2;
import com.gardalix.StringResolver;

final class SharedPrefs extends Handler {
    SharedPrefs(Looper looper) {
        super(looper);
    }

    @Override
    public final void handleMessage(Message message) {
        Object obj = message.obj;
        if (obj instanceof BaseFileSettingsStore) {
            BaseFileSettingsStore store = (BaseFileSettingsStore) obj;
            Logger2.logWarn(StringResolver.resolve(""), new StringBuilder(StringResolver.resolve(""))
                    .append(store).toString());
            store.run();
        }
    }
}
