package app.log.internal;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The app's logger: formats a line and hands it to every registered {@link LogSink}. */
public final class InternalLogger {

    private static final Logger2 printer = new Printer();

    private InternalLogger() {
    }

    public static void addForwarder(LogSink sink) {
        printer.setSink(sink);
    }

    public static void debug(String msg, Object... args) {
        printer.debug(msg, args);
    }

    public static void info(String msg, Object... args) {
        printer.info(msg, args);
    }

    public static void error(String msg, Object... args) {
        printer.error(null, msg, args);
    }

    private static final class Printer implements Logger2 {
        private final List<LogSink> sinks = new CopyOnWriteArrayList<>();

        @Override
        public void debug(String msg, Object... args) {
            dispatch(Log.DEBUG, format(msg, args));
        }

        @Override
        public void info(String msg, Object... args) {
            dispatch(Log.INFO, format(msg, args));
        }

        @Override
        public void error(Throwable t, String msg, Object... args) {
            String message = format(msg, args);
            if (t != null) {
                StringWriter trace = new StringWriter();
                t.printStackTrace(new PrintWriter(trace));
                message = message + "\n" + trace;
            }
            dispatch(Log.ERROR, message);
        }

        @Override
        public void setSink(LogSink sink) {
            if (sink != null) {
                sinks.add(sink);
            }
        }

        private void dispatch(int priority, String message) {
            for (LogSink sink : sinks) {
                if (sink.isLoggable(priority, null)) {
                    sink.log(priority, null, message);
                }
            }
        }

        private static String format(String msg, Object... args) {
            if (msg == null) {
                return "";
            }
            if (args == null || args.length == 0) {
                return msg;
            }
            try {
                return String.format(msg, args);
            } catch (RuntimeException e) {
                return msg;
            }
        }
    }
}
