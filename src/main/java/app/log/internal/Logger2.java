/*
 * Contract for leveled logging of messages with arguments into a replaceable sink.
 */
package app.log.internal;

public interface Logger2 {
    void debug(String msg, Object... args);
    void info(String msg, Object... args);
    void error(Throwable t, String msg, Object... args);
    void setSink(LogSink sink);
}
