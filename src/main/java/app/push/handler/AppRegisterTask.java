/*
 * Passes a message command (type 2006 in TaskFactory.createHandler) to the app record that
 * PushAppResolver picks. It may report a code through PushManager.notifyCallback, dispatch a
 * command through PushIntentDispatcher, or do both when c() holds.
 */
package app.push.handler;

import app.channel.PushAppResolver;
import app.channel.QuotaChecker;
import app.push.launch.PushIntentDispatcher;
import app.push.message.BaseFileSettingsStore;
import app.push.message.PushCommand;
import app.push.message.PushManager;
import app.push.message.command.EmptyMessage;
import app.push.message.command.MessageCommand;

import com.vivo.push.model.b;

final class AppRegisterTask extends BaseFileSettingsStore {
    AppRegisterTask(PushCommand cmd) {
        super(cmd);
    }

    @Override
    protected final void handleClick(PushCommand cmd) {
        MessageCommand command = (MessageCommand) cmd;
        b info = PushAppResolver.findBestInfo(context);
        PushCommand startCmd;
        // If no record is found, 1005 is reported and nothing is dispatched.
        if (info == null) {
            PushManager.getInstance().notifyCallback(command.getTitle(), 1005, new Object[0]);
        } else {
            String dstSdkVersion = info.a();
            // When c() is true the caller gets 1004, and an EmptyMessage is dispatched in place of
            // the original command.
            if (info.c()) {
                PushManager.getInstance().notifyCallback(command.getTitle(), 1004, new Object[0]);
                startCmd = new EmptyMessage();
            } else {
                // A non-zero quota code goes straight to the callback and stops dispatch; only 0
                // lets the original cmd through.
                int code = QuotaChecker.checkDailyQuota(command);
                if (code != 0) {
                    PushManager.getInstance().notifyCallback(command.getTitle(), code, new Object[0]);
                    return;
                }
                startCmd = cmd;
            }
            PushIntentDispatcher.dispatch(this.context, dstSdkVersion, startCmd);
        }
    }
}
