package app.push.message.command;

import android.text.TextUtils;

import com.gardalix.StringResolver;

import app.push.message.IntentPayload;

/** Registration (bind) or unregistration (unbind) of this app with the push service. */
public final class RegIdCommand extends MessageCommand {
    private String alias;
    private String topic;

    public RegIdCommand(boolean bind, String packageName) {
        super(bind ? 2006 : 2007, null, packageName);
    }

    public final void clearAlias() {
        alias = null;
    }

    public final void clearTopic() {
        topic = null;
    }

    @Override
    protected final void writeTo(IntentPayload params) {
        super.writeTo(params);
        if (!TextUtils.isEmpty(alias)) {
            params.setString(StringResolver.resolve(""), alias);
        }
        if (!TextUtils.isEmpty(topic)) {
            params.setString(StringResolver.resolve(""), topic);
        }
    }

    @Override
    protected final void readFrom(IntentPayload params) {
        super.readFrom(params);
        alias = params.getString(StringResolver.resolve(""));
        topic = params.getString(StringResolver.resolve(""));
    }
}
