package app.push.handler;

import com.gardalix.StringResolver;

import app.push.message.BaseMessage;
import app.channel.Logger2;
import app.channel.PushChannelManager;

final class PackageChangeTask extends Entry {

    PackageChangeTask(BaseMessage msg) {
        super(msg);
    }

    @Override
    protected final void process(BaseMessage msg) {
        Logger2.logDebug(StringResolver.resolve(""), new StringBuilder(StringResolver.resolve("")).append(context.getPackageName()).toString());
        PushChannelManager.getInstance(context).prepare();
    }
}
