/*
 * On a package-change command it logs the current package name and asks the push channel manager
 * for this context to prepare; the command's own contents are not read.
 */
package app.push.handler;

import com.gardalix.StringResolver;

import app.push.message.PushCommand;
import app.channel.Logger2;
import app.channel.PushChannelManager;

final class PackageChangeTask extends Entry {

    PackageChangeTask(PushCommand msg) {
        super(msg);
    }

    @Override
    protected final void process(PushCommand msg) {
        Logger2.logDebug(StringResolver.resolve(""), new StringBuilder(StringResolver.resolve("")).append(context.getPackageName()).toString());
        PushChannelManager.getInstance(context).prepare();
    }
}
