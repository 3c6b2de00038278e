/*
 * Routes a received message command to the best push app found for this context. Failures are
 * reported through the push manager callback, keyed by the message title. Code 1005 is reported
 * when no app is found, and the quota checker's code is reported when the daily quota check fails.
 */
package app.push.handler;

import com.vivo.push.model.b;

import app.push.message.BaseFileSettingsStore;
import app.push.message.PushCommand;
import app.push.message.PushManager;
import app.channel.PushAppResolver;
import app.channel.QuotaChecker;
import app.push.message.command.EmptyMessage;
import app.push.message.command.MessageCommand;
import app.push.launch.PushIntentDispatcher;

final class ReceiveCommandTask extends BaseFileSettingsStore {

    ReceiveCommandTask(PushCommand msg) {
        super(msg);
    }

    @Override
    protected final void process(PushCommand msg) {
        MessageCommand message = (MessageCommand) msg;
        b bestPushAppInfo = PushAppResolver.findBestInfo(context);
        if (bestPushAppInfo == null) {
            PushManager.getInstance().notifyCallback(message.getTitle(), 1005, new Object[0]);
        } else {
            String packageName = bestPushAppInfo.a();
            if (bestPushAppInfo.c()) {
                PushManager.getInstance().notifyCallback(message.getTitle(), 1004, new Object[0]);
                // Forward an empty message instead of the original one
                msg = new EmptyMessage();
            } else {
                int errorCode = QuotaChecker.checkDailyQuota(message);
                if(errorCode != 0) {
                    PushManager.getInstance().notifyCallback(message.getTitle(), errorCode, new Object[0]);
                    return;
                }
            }
            PushIntentDispatcher.dispatch(context, packageName, msg);
        }
    }
}
