package app.log.internal;

/** Where a {@link LogForwarder} hands each log line; {@link LogConfig} is the one the app builds. */
public interface Entry {
    void log(int priority, String tag, String message);
}
