package app.log.internal;

import android.text.TextUtils;
import android.util.Log;

/** Log target built by {@code LogUtils.enableFileLog}: writes the lines under its tag when enabled. */
public class LogConfig implements app.log.internal.Entry {

    private final boolean enabled;
    private final String tag;

    private LogConfig(Entry builder) {
        enabled = builder.enabled;
        tag = builder.tag;
    }

    public static Entry newEntry() {
        return new Entry();
    }

    @Override
    public void log(int priority, String tag, String message) {
        if (!enabled) {
            return;
        }
        Log.println(priority, TextUtils.isEmpty(this.tag) ? tag : this.tag, message);
    }

    public static class Entry {
        private boolean enabled;
        private String tag;

        public Entry setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Entry setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public LogConfig build() {
            return new LogConfig(this);
        }
    }
}
