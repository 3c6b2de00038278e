package app.cache.config.source;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import app.io.IoUtil;

/** Opens the configuration stream once and closes it after reading. */
public abstract class StreamProvider {
    private final Context context;
    private InputStream stream;

    public StreamProvider(Context context) {
        this.context = context;
    }

    public abstract InputStream readStream(Context context);

    public final InputStream getStream() {
        if (stream == null) {
            stream = readStream(context);
        }
        return stream;
    }

    public final void close() {
        IoUtil.closeQuietly(stream);
        stream = null;
    }
}
