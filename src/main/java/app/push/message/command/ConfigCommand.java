package app.push.message.command;

import com.gardalix.StringResolver;

import app.push.message.IntentPayload;
import app.push.message.PushCommand;

/** A log line handed between push clients: its text, level and whether it comes from the main process. */
public final class ConfigCommand extends PushCommand {
    private String name;
    private int count;
    private boolean enabled;

    public ConfigCommand() {
        super(7);
    }

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final int getCount() {
        return count;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    protected final void writeFields(IntentPayload intentPayload) {
        intentPayload.setString(StringResolver.resolve(""), name);
        intentPayload.setInt(StringResolver.resolve(""), count);
        intentPayload.setBoolean(StringResolver.resolve(""), enabled);
    }

    @Override
    protected final void readFields(IntentPayload intentPayload) {
        name = intentPayload.getString(StringResolver.resolve(""));
        count = intentPayload.getInt(StringResolver.resolve(""), 0);
        enabled = intentPayload.getBoolean(StringResolver.resolve(""));
    }
}
