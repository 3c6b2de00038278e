package app.push.message.command;

import com.gardalix.StringResolver;

import app.push.message.IntentPayload;

/**
 * Answer of the push service to a bind (10) or unbind (11): the request id and result code of
 * {@link ContentMessage}, and on a bind the registration id.
 */
public final class AppInfoCommand extends ContentMessage {
    private String regId;

    public AppInfoCommand(int commandId) {
        super(commandId);
    }

    public final String getCommandName() {
        return getContent();
    }

    public final String getAppKey() {
        return getContent();
    }

    public final int getAppId() {
        return getLevel();
    }

    public final String getPkgName() {
        return regId;
    }

    @Override
    protected final void readFields(IntentPayload intentPayload) {
        super.readFields(intentPayload);
        regId = intentPayload.getString(StringResolver.resolve(""));
    }

    @Override
    protected final void writeFields(IntentPayload intentPayload) {
        super.writeFields(intentPayload);
        intentPayload.setString(StringResolver.resolve(""), regId);
    }
}
