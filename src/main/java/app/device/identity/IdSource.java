package app.device.identity;

import android.content.Context;
import android.text.TextUtils;

import app.device.query.NetworkTask;

/**
 * Picks the device id an instance may send: its flags allow the primary id (4), the fallback id (2) and the
 * stored id (1), tried in that order; the chosen value is written through {@link #writeValue}.
 */
abstract class IdSource {
    public abstract int getSourceFlags();

    public abstract String readPrimary();

    public abstract String readFallback();

    public abstract String writeValue(String value);

    public abstract String readStored();

    public NetworkTask execute(Context context) {
        int flags = getSourceFlags();
        if ((flags & 4) != 0 && !TextUtils.isEmpty(readPrimary())) {
            return new NetworkTask(4, writeValue(readPrimary()));
        }
        if ((flags & 2) != 0 && !TextUtils.isEmpty(readFallback())) {
            return new NetworkTask(2, writeValue(readFallback()));
        }
        if ((flags & 1) != 0 && !TextUtils.isEmpty(readStored())) {
            return new NetworkTask(1, writeValue(readStored()));
        }
        return new NetworkTask(0, "");
    }
}
