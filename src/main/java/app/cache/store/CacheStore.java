package app.cache.store;

import android.content.Context;

import java.io.InputStream;

import app.cache.config.source.StreamProvider;
import app.cache.config.source.StringSource;
import com.gardalix.StringResolver;

public class CacheStore extends StringSource {
    private final Context context;
    private StreamProvider streamProvider;
    private volatile Entry loader;
    private final Object lock;

    private static String stripLeadingSlashes(String string) {
        int i = 0;
        int n = string.length();
        if (n > 0) {
            while (i < n && string.charAt(i) == '/') {
                i++;
            }
        }
        return "" + string.substring(i);
    }

    public CacheStore(Context context) {
        this.lock = new Object();
        this.context = context;
    }

    @Override
    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String defaultValue) {
        if (key == null) {
            throw new NullPointerException(StringResolver.resolve(""));
        }
        // Created lazily: a supplied stream takes precedence, otherwise the context is used.
        if (this.loader == null) {
            synchronized (this.lock) {
                if (this.loader == null) {
                    if (this.streamProvider != null) {
                        InputStream stream = this.streamProvider.getStream();
                        this.loader = new StreamConfigReader(stream);
                        this.streamProvider.close();
                        this.streamProvider = null;
                    } else {
                        this.loader = new ResourceConfigReader(this.context);
                    }
                }
            }
        }
        return this.loader.getString(CacheStore.stripLeadingSlashes(key), defaultValue);
    }

    @Override
    public void load(InputStream input) {
        setLoader(createLoader(this.context, input));
    }

    public void setLoader(StreamProvider backend) {
        this.streamProvider = backend;
    }

    private static StreamProvider createLoader(Context context, final InputStream endpoint) {
        return new StreamProvider(context) {

            @Override
            public InputStream readStream(Context context) {
                return endpoint;
            }
        };
    }
}
