package app.cache.store;

/** Reads a configuration value by its path. */
interface Entry {
    String getString(String path, String defaultValue);
}
