/*
 * Contract for a log destination that filters by level and tag, then writes.
 */
package app.log.internal;

public interface LogSink {
    boolean isLoggable(int level, String tag);
    void log(int level, String tag, String message);
}
