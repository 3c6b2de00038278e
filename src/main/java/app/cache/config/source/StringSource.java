package app.cache.config.source;

import java.io.InputStream;

/** A source of configuration strings by path. */
public abstract class StringSource {
    public abstract String getString(String key);

    public abstract void load(InputStream input);
}
