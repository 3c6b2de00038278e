package app.push.message.command;

import com.gardalix.StringResolver;

import java.util.HashMap;

import app.push.message.IntentPayload;
import app.push.message.PushCommand;

/** A statistics report (its code, e.g. 1020 app not allowed, 1021 bad signature) for the push service. */
public final class StatsCommand extends PushCommand {
    private final long code;
    private HashMap<String, String> params;

    public StatsCommand(long code) {
        super(2012);
        this.code = code;
    }

    public final long getCode() {
        return code;
    }

    public final HashMap<String, String> getParams() {
        return params;
    }

    public final void setParams(HashMap<String, String> params) {
        this.params = params;
    }

    @Override
    protected final void writeFields(IntentPayload intentPayload) {
        intentPayload.setLong(StringResolver.resolve(""), code);
        intentPayload.setSerializable(StringResolver.resolve(""), params);
    }

    @Override
    public final String toString() {
        return StringResolver.resolve("") + code;
    }
}
