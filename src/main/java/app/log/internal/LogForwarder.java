/*
 * Adapts an Entry to the LogSink interface: it accepts every priority and tag, and passes each
 * message unchanged to the wrapped Entry.
 */
package app.log.internal;

public class LogForwarder implements LogSink {

    private final Entry target;

    public LogForwarder(Entry targetEntry) {
        target = targetEntry;
    }

    @Override
    public boolean isLoggable(int priority, String tag) {
        return true;
    }

    @Override
    public void log(int priority, String tag, String message) {
        target.log(priority, tag, message);
    }
}
