package app.push.message;

import android.content.Intent;
import android.os.Bundle;

import com.gardalix.StringResolver;

/**
 * Base of every vivo push command: a numeric type, the package it comes from or goes to (target),
 * and its fields, written to and read from an Intent's extras through {@link IntentPayload}.
 */
public abstract class PushCommand {
    private final int type;
    private String target;

    public PushCommand(int type) {
        if (type < 0) {
            throw new IllegalArgumentException(StringResolver.resolve("") + type);
        }
        this.type = type;
    }

    /** The command type stored under the type key of an Intent, -1 when there is none. */
    public static int readType(Intent intent) {
        return intent == null ? -1 : intent.getIntExtra(StringResolver.resolve(""), -1);
    }

    public final int getType() {
        return type;
    }

    public final int getCommandType() {
        return type;
    }

    public boolean isFlag() {
        return false;
    }

    public boolean isPersistent() {
        return false;
    }

    public final String getTarget() {
        return target;
    }

    public final void setTarget(String target) {
        this.target = target;
    }

    /** Writes the type, the target and the fields into the payload. */
    public final void setPayload(IntentPayload payload) {
        payload.setInt(StringResolver.resolve(""), type);
        payload.setString(StringResolver.resolve(""), target);
        writeTo(payload);
    }

    /** Writes the command into the Intent's extras. */
    public final void setIntent(Intent intent) {
        IntentPayload payload = IntentPayload.parse(intent);
        if (payload == null) {
            return;
        }
        setPayload(payload);
        Bundle extras = payload.getExtras();
        if (extras != null) {
            intent.putExtras(extras);
        }
    }

    public final void applyIntent(Intent intent) {
        setIntent(intent);
    }

    /** Reads the target and the fields from the Intent's extras. */
    public final void readIntent(Intent intent) {
        IntentPayload payload = IntentPayload.parse(intent);
        if (payload == null) {
            return;
        }
        target = payload.getString(StringResolver.resolve(""));
        readFrom(payload);
    }

    protected void writeTo(IntentPayload payload) {
        writeFields(payload);
    }

    protected void readFrom(IntentPayload payload) {
        readFields(payload);
    }

    protected void writeFields(IntentPayload payload) {
    }

    protected void readFields(IntentPayload payload) {
    }

    @Override
    public String toString() {
        return getClass().getSimpleName();
    }
}
